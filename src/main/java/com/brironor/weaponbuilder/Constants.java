package com.brironor.weaponbuilder;

public class Constants {
	/**
	 * The store's public key for in-app billing. The key is not part of the source, so this stays
	 * empty.
	 */
	public static final String base64EncodedPublicKey = "";
}
