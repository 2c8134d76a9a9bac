package com.zaldaza.lib.auth;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A class for storing remote host authorization credentials.
 */
public class AuthorizationStore implements Serializable {

	private static final long serialVersionUID = -3386073566376879958L;

	/** The actual store */
	private ArrayList<AuthorizationModel> store;

	/** intializes this store's value {@link #store} */
	public AuthorizationStore() {
		store = new ArrayList<AuthorizationModel>();
	}

	/**
	 * Adds the input model to the store, overwriting any existing values for
	 * the matching username and host.
	 *
	 * @param model
	 * @return true if an existing auth model was overwritten by the input model
	 */
	public boolean addAuthorizationModel(AuthorizationModel model) {
		assert model != null;
		boolean hadExisting = false;
		// After remove(i) the next element moves into index i, and the loop then skips it. Only
		// one existing match per call is guaranteed to be removed.
		for (int i = 0; i < store.size(); i++) {
			AuthorizationModel existingModel = store.get(i);
			if (model.getUsername().equals(existingModel.getUsername())) {
				if (model.getHost().equals(existingModel.getHost())) {
					hadExisting = true;
					store.remove(i);
				}
			}
		}
		store.add(model);
		return hadExisting;
	}


	/**
	 * Get the AuthorizationModel associated with the provided inputs
	 *
	 * @param username
	 *            the username, can be null if host is valid
	 * @param host
	 *            the host, can be null if username is valid
	 * @return null if no matching model is found, the n AuthorizationModel
	 *         otherwise
	 */
	public AuthorizationModel getAuthorization(String username, String host) {
		// A null username or host matches any value for that field.
		assert username != null && username.trim().length() > 0 || host != null && host.trim().length() > 0;
		// if more than one possibility is returned, just return the first.
		for (AuthorizationModel model : store) {
			if ((username == null || username.equals(model.getUsername()))
					&& (host == null || host.equals(model.getHost())))
				return model;
		}
		return null;
	}

	/**
	 * Get all the AuthorizationModels associated with the given host
	 *
	 * @param host
	 *            the site for which results will be returned
	 * @return an ArrayList of {@link AuthorizationModel}s whose host exactly
	 *         matches the given host
	 */
	public ArrayList<AuthorizationModel> getAuthorizations(String host) {
		assert host != null && host.trim().length() > 0;
		ArrayList<AuthorizationModel> results = new ArrayList<AuthorizationModel>();
		for (AuthorizationModel model : store) {
			// Requires that every stored model has a non-null host.
			if (model.getHost().equals(host))
				results.add(model);
		}
		return results;
	}
}
