// Stand-in servers (test sources, used by the start command and the tests): the test CA. It is
// generated at start; it issues the stand-ins' TLS certificate, the device (SIC) certificates from
// the app's PKCS#10 requests, the SAM signing certificate and the certificates of the remote
// signing keys.
package standin.server;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

final class TestCa {

    private static final SecureRandom RANDOM = new SecureRandom();

    final KeyPair keys;
    final X509Certificate certificate;
    private final X500Name name;

    TestCa(String commonName) {
        try {
            keys = rsa(2048);
            name = new X500Name("CN=" + commonName + ",O=Stand-in test CA");
            X509v3CertificateBuilder b = builder(name, keys.getPublic(), 3650);
            JcaX509ExtensionUtils ext = new JcaX509ExtensionUtils();
            b.addExtension(Extension.basicConstraints, true, new BasicConstraints(0));
            b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
            b.addExtension(Extension.subjectKeyIdentifier, false, ext.createSubjectKeyIdentifier(keys.getPublic()));
            certificate = sign(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static KeyPair rsa(int bits) {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(bits, RANDOM);
            return g.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** TLS server certificate with the given DNS names (the first one is also the CN). */
    X509Certificate issueServer(PublicKey key, List<String> dnsNames) {
        try {
            X509v3CertificateBuilder b = builder(new X500Name("CN=" + dnsNames.get(0)), key, 825);
            GeneralName[] names = new GeneralName[dnsNames.size() + 1];
            for (int i = 0; i < dnsNames.size(); i++) {
                names[i] = new GeneralName(GeneralName.dNSName, dnsNames.get(i));
            }
            names[dnsNames.size()] = new GeneralName(GeneralName.iPAddress, "127.0.0.1");
            b.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(names));
            b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyEncipherment));
            b.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_serverAuth));
            b.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
            return sign(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** End-entity certificate for signing (SIC, SAM signing key, remote signing keys). */
    X509Certificate issueSigning(PublicKey key, String subject, int days, boolean nonRepudiation) {
        try {
            X509v3CertificateBuilder b = builder(new X500Name(subject), key, days);
            int usage = KeyUsage.digitalSignature | (nonRepudiation ? KeyUsage.nonRepudiation : KeyUsage.keyEncipherment);
            b.addExtension(Extension.keyUsage, true, new KeyUsage(usage));
            b.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
            if (!nonRepudiation) {
                b.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_clientAuth));
            }
            return sign(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** TSA certificate: extended key usage timeStamping, critical, as RFC 3161 asks. */
    X509Certificate issueTimestamping(PublicKey key, String subject) {
        try {
            X509v3CertificateBuilder b = builder(new X500Name(subject), key, 3650);
            b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
            b.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
            return sign(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Checks a PKCS#10 request (self-signature, subject CN == expected CN) and issues the device
     * certificate for its public key.
     */
    X509Certificate issueFromCsr(byte[] der, String expectedCn) throws GeneralSecurityException {
        try {
            PKCS10CertificationRequest csr = new PKCS10CertificationRequest(der);
            if (!csr.isSignatureValid(new JcaContentVerifierProviderBuilder().build(csr.getSubjectPublicKeyInfo()))) {
                throw new GeneralSecurityException("CSR signature invalid");
            }
            String cn = csr.getSubject().getRDNs(BCStyle.CN).length == 0 ? null
                    : IETFUtils.valueToString(csr.getSubject().getRDNs(BCStyle.CN)[0].getFirst().getValue());
            if (!expectedCn.equals(cn)) {
                throw new GeneralSecurityException("CSR subject CN " + cn + " is not the user " + expectedCn);
            }
            PublicKey key = new JcaPKCS10CertificationRequest(csr).getPublicKey();
            return issueSigning(key, "CN=" + expectedCn + ",OU=Mobile devices,O=Stand-in", 730, false);
        } catch (GeneralSecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new GeneralSecurityException("Bad PKCS#10 request: " + e.getMessage(), e);
        }
    }

    private X509v3CertificateBuilder builder(X500Name subject, PublicKey key, int days) {
        long now = System.currentTimeMillis();
        X500Name issuer = name == null ? subject : name;
        return new JcaX509v3CertificateBuilder(issuer, new BigInteger(64, RANDOM).abs().add(BigInteger.ONE),
                new Date(now - 86_400_000L), new Date(now + days * 86_400_000L), subject, key);
    }

    private X509Certificate sign(X509v3CertificateBuilder b) throws Exception {
        return new JcaX509CertificateConverter().getCertificate(
                b.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
    }
}
