/*
 * Kinds of configuration a client can ask for or a certificate request can target.
 */
package rs.netset.samapi.iam.domain.configuration;

public enum ConfigurationType {
	eSignature,
	eSeal,
	eFirmSignature,
	eFirmSignatureForeigners,
	eSignatureForeigners,
	mobileCert,
	tspGateway
}
