/*
 * Static helpers for Jackson JSON mapping, certificate hashing, null and emptiness checks, and
 * byte array concatenation. Jackson and digest errors are rethrown wrapped in SAMAPIException.
 * certificateTransactionID builds on thumbprint, and joinArrays relies on hasValue to skip null or
 * empty parts.
 */
package rs.netset.samapi.utils;

import com.fasterxml.jackson.core.JsonProcessingException;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.exception.SAMAPIException;

public class CommonUtils {

	private static final Logger logger = LoggerFactory.getLogger(CommonUtils.class);

	public static String certificateTransactionID(final X509Certificate certificate) {
		// Hashes the DER-encoded certificate with SHA-256 and turns the digest into a name-based
		// UUID, so the same certificate always yields the same ID.
		return UUID.nameUUIDFromBytes(thumbprint(certificate, "SHA-256")).toString();
	}

	public static <T> T fromJSON(final String json, final Class<T> objectClass) {
		// A new ObjectMapper is created on each call, and the elapsed milliseconds are logged at
		// info level.
		long start = System.currentTimeMillis();
		try {
			T t = new ObjectMapper().readValue(json, objectClass);
			long time = System.currentTimeMillis();
			logger.info("Processing time for fromJson: " + (time-start));
			return t;
		} catch (JsonProcessingException ex) {
			throw new SAMAPIException("JSON processing or mapping exception.", ex);
		}
	}

	public static boolean hasValue(byte[] byteArray) {
		return byteArray != null && byteArray.length > 0;
	}

	public static boolean hasValue(Object object) {
		return !(object==null);
	}

	public static boolean hasValue(String value) {
		return value != null && value.length() > 0;
	}

	public static boolean hasValue(Boolean value) {
		// Checks only for null, so Boolean.FALSE still counts as having a value.
		return !(value == null);
	}

	public static byte[] joinArrays(byte[]... arrays) {
        return joinArrays(Arrays.stream(arrays).collect(Collectors.toList()));
    }

    public static byte[] joinArrays(List<byte[]> arrays) {
        // The total size is summed first so the result is allocated once, and null or empty parts
        // add nothing; for example {1,2}, null and {3} give the 3-byte array {1,2,3}.
        int resultSize = 0;
        for (byte[] a : arrays) {
            resultSize += CommonUtils.hasValue(a) ? a.length : 0;
        }
        byte[] result = new byte[resultSize];
        int startPosition = 0;
        for (byte[] a : arrays) {
            if (CommonUtils.hasValue(a)) {
                System.arraycopy(a, 0, result, startPosition, a.length);
                startPosition += a.length;
            }
        }
        return result;
    }

    public static byte[] thumbprint(final X509Certificate certificate, final String algorithm) {
		try {
			// The algorithm name is passed to MessageDigest as given; an unknown name or a
			// certificate encoding failure ends up wrapped in SAMAPIException.
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			return digest.digest(certificate.getEncoded());
		} catch (Exception e) {
			throw new SAMAPIException(e);
		}
	}

	public static String toJSON(final Object object) {
		long start = System.currentTimeMillis();
		ObjectMapper mapper = new ObjectMapper();
		try {
			String s = mapper.writeValueAsString(object);
			long time = System.currentTimeMillis();
			logger.info("Processing time for toJson: " + (time-start));
			return s;
		} catch (JsonProcessingException ex) {
			throw new SAMAPIException("JSON processing exception.", ex);
		}
	}
}
