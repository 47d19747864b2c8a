/*
 * Jackson maps JSON onto this empty type and ignores every property it receives.
 */
package rs.netset.samapi.calligraphy.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SignerLocation {
}
