/*
 * Builds typed JAX-RS client proxies through RESTEasy and unwraps service replies into Response
 * objects. Key store, trust store, base path and pool size come from the constructors or the
 * fluent setters, and build reads them only when it is called, so all settings must be made before
 * build. The static helpers check the HTTP status and the service code in the body, turning any
 * failure into a SAMAPIException.
 */
package rs.netset.samapi.rest;

import java.security.KeyStore;

import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.core.UriBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import org.jboss.resteasy.client.jaxrs.ResteasyClientBuilder;

import rs.netset.samapi.exception.SAMAPIException;

public class RESTClientBuilder {

	private static final Logger logger = LoggerFactory.getLogger(RESTClientBuilder.class);
	private KeyStore _keyStore;
	private KeyStore _trustStore;
	private String _keyStorePassword;
	private String _basePath;
	private int _connectionPoolSize;

	public RESTClientBuilder(KeyStore trustStore, String basePath) {
		// Passes no key store and a pool size of 0, so build keeps the RESTEasy default pool.
		this(null, null, trustStore, basePath, 0);
	}

	/**
	 * Runs three checks in order: a null response, an HTTP status other than 200, then the service
	 * code in the body. Only a body with code 0 is returned.
	 */
	public static <T extends Response> T getProperResponse(javax.ws.rs.core.Response response,
			Class<T> responseClass, String msg) {

		if (response == null) {
			throw new SAMAPIException(msg + ": JAX-RS Response from service is null");
		}

		int respHttpCode = response.getStatusInfo().getStatusCode();
		if (respHttpCode != 200) {
			System.out.println(response.readEntity(String.class));
			// Adds 10000 to the HTTP status so that transport failures stay apart from the
			// service's own codes. For example, HTTP 404 becomes code 10404.
			throw new SAMAPIException(10000 + respHttpCode, msg + ": JAX-RS Response from service is not successfull."
					+ " HTTP code: " + respHttpCode + " Message: " + response.getStatusInfo().getReasonPhrase());
		}
		// a "Response" instance is in the body of JAX-RS Response
		T samapiResponse = response.readEntity(responseClass);
		response.close();

		// An HTTP 200 is not enough: any non-zero code in the body is thrown again with the
		// service's code and message.
		if (samapiResponse.getCode() != 0) {
			throw new SAMAPIException(samapiResponse.getCode(), samapiResponse.getMessage());
		}
		return samapiResponse;
	}

	/**
	 * Reads the body as a plain Response, with no payload.
	 */
	public static Response getResponse(javax.ws.rs.core.Response response, String msg) {
		return getProperResponse(response, Response.class, msg);
	}

	/**
	 * Reads the body as a ResponseWithReturnValue so that its Data payload can be reached.
	 */
	public static ResponseWithReturnValue getValueResponse(javax.ws.rs.core.Response response, String msg) {
		return getProperResponse(response, ResponseWithReturnValue.class, msg);
	}

	private String get_basePath() {
		return _basePath;
	}

	private int get_connectionPoolSize() {
		return _connectionPoolSize;
	}

	private KeyStore get_keyStore() {
		return _keyStore;
	}

	private String get_keyStorePassword() {
		return _keyStorePassword;
	}

	private KeyStore get_trustStore() {
		return _trustStore;
	}

	private void set_basePath(String _basePath) {
		this._basePath = _basePath;
	}

	private void set_connectionPoolSize(int _connectionPoolSize) {
		this._connectionPoolSize = _connectionPoolSize;
	}

	private void set_keyStore(KeyStore _keyStore) {
		this._keyStore = _keyStore;
	}

	private void set_keyStorePassword(String _keyStorePassword) {
		this._keyStorePassword = _keyStorePassword;
	}

	private void set_trustStore(KeyStore _trustStore) {
		this._trustStore = _trustStore;
	}

	public <T> T build(Class<T> proxy) {
		// The cast works only if the JAX-RS implementation on the classpath is RESTEasy. Otherwise
		// it throws ClassCastException.
		ResteasyClientBuilder rcb = ((ResteasyClientBuilder) ClientBuilder.newBuilder());
		// Each option is applied only when it is set, so null stores and pool sizes of 0 or less
		// keep the RESTEasy defaults.
		if (_keyStore != null)
			rcb.keyStore(_keyStore, _keyStorePassword);
		if (_trustStore != null)
			rcb.trustStore(_trustStore);
		if (_connectionPoolSize > 0)
			rcb.connectionPoolSize(_connectionPoolSize);

		// Each call builds a new client, and the proxy maps the interface's annotated methods to
		// requests under the base path.
		return rcb.build().target(UriBuilder.fromPath(_basePath)).proxy(proxy);
	}

	public RESTClientBuilder setBasePath(String basePath) {
		_basePath = basePath;
		return this;
	}

	public RESTClientBuilder setKeyStore(KeyStore keyStore, String keyStorePassword) {
		_keyStore = keyStore;
		_keyStorePassword = keyStorePassword;
		return this;
	}

	public RESTClientBuilder setTrustStore(KeyStore trustStore) {
		_trustStore = trustStore;
		return this;
	}

	public RESTClientBuilder(KeyStore trustStore, String basePath, int connectionPoolSize) {
		this(null, null, trustStore, basePath, connectionPoolSize);
	}

	public RESTClientBuilder(KeyStore keyStore, String keyStorePassword, KeyStore trustStore, String basePath) {
		this(keyStore, keyStorePassword, trustStore, basePath, 0);
	}

	/**
	 * The other constructors all pass their values to this one.
	 */
	public RESTClientBuilder(KeyStore keyStore, String keyStorePassword, KeyStore trustStore, String basePath,
			int connectionPoolSize) {
		_keyStore = keyStore;
		_trustStore = trustStore;
		_keyStorePassword = keyStorePassword;
		_basePath = basePath;
		_connectionPoolSize = connectionPoolSize;
	}

}
