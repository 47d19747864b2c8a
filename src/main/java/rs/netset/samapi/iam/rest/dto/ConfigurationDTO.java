/*
 * Carries configuration data bound from JSON on the configuration endpoint: key algorithm, key
 * size, curve, SAM certificates and identifiers. Each field has a plain getter and setter with no
 * validation or copying, so arrays and the list stay shared with whoever set them.
 */
package rs.netset.samapi.iam.rest.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.iam.domain.configuration.ConfigurationType;
import rs.netset.samapi.iam.domain.configuration.CurveName;
import rs.netset.samapi.iam.domain.configuration.KeyAlgorithm;

/**
 * Extra JSON properties in a request are discarded instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ConfigurationDTO {

	private static final Logger logger = LoggerFactory.getLogger(ConfigurationDTO.class);
	
	/**
	 * A single type and a list of types are kept separately; both may be set and nothing here
	 * keeps them consistent.
	 */
	private ConfigurationType configurationType;
	private List<ConfigurationType> configurationTypes;
	private CurveName curveName;
	/**
	 * Primitive, so an absent JSON value reads as 0 rather than null; keySize behaves the same
	 * way.
	 */
	private long id;
	private KeyAlgorithm keyAlgorithm;
	private int keySize;
	/**
	 * Jackson reads and writes byte arrays as Base64 strings in JSON.
	 */
	private byte[] samEncryptionCertificate;
	private byte[] samSigningCertificate;
	private UUID uniqueId;
	
	public ConfigurationType getConfigurationType() {
		return configurationType;
	}
	public List<ConfigurationType> getConfigurationTypes() {
		return configurationTypes;
	}
	public CurveName getCurveName() {
		return curveName;
	}
	public long getId() {
		return id;
	}
	public KeyAlgorithm getKeyAlgorithm() {
		return keyAlgorithm;
	}
	public int getKeySize() {
		return keySize;
	}
	/**
	 * Returns the stored array itself, so any change the caller makes shows through this object.
	 */
	public byte[] getSamEncryptionCertificate() {
		return samEncryptionCertificate;
	}
	public byte[] getSamSigningCertificate() {
		return samSigningCertificate;
	}
	public UUID getUniqueId() {
		return uniqueId;
	}
	public void setConfigurationType(ConfigurationType configurationType) {
		this.configurationType = configurationType;
	}
	public void setConfigurationTypes(List<ConfigurationType> configurationTypes) {
		this.configurationTypes = configurationTypes;
	}
	public void setCurveName(CurveName curveName) {
		this.curveName = curveName;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setKeyAlgorithm(KeyAlgorithm keyAlgorithm) {
		this.keyAlgorithm = keyAlgorithm;
	}
	public void setKeySize(int keySize) {
		this.keySize = keySize;
	}
	public void setSamEncryptionCertificate(byte[] samEncryptionCertificate) {
		this.samEncryptionCertificate = samEncryptionCertificate;
	}
	public void setSamSigningCertificate(byte[] samSigningCertificate) {
		this.samSigningCertificate = samSigningCertificate;
	}
	public void setUniqueId(UUID uniqueId) {
		this.uniqueId = uniqueId;
	}


}
