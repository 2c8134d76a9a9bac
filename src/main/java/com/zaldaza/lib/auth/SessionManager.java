/*
 * Keeps one shared SessionManager that hands out AuthCallback objects built by an installed
 * factory. Each callback is wrapped so that every credential check made through it reports the
 * user, host and outcome through Debug.p. installFrontend must run before getAuther, which
 * otherwise throws. AuthWrapper forwards queries and status updates to the built callback, but
 * swaps the caller's verification callback for an AuthVerificationWrapper. That wrapper calls the
 * caller's verify, reports the result and returns it unchanged.
 */
package com.zaldaza.lib.auth;

import com.zaldaza.lib.Debug;
import com.zaldaza.lib.misc.Factory;

/**
 * A global factory for obtaining objects to query for auth.
 */
public class SessionManager
{
    /** The global (singleton) instance. */
    private static SessionManager instance;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static SessionManager getInstance()
    {
        if (instance == null)
            instance = new SessionManager();

        return instance;
    }

    SessionManager()
    {
    }

    private Factory<AuthCallback> factory;

    public void installFrontend(Factory<AuthCallback> factory)
    {
        this.factory = factory;
    }

    public AuthCallback getAuther()
    {
        if (factory == null)
            throw new RuntimeException("No AuthCallback factory installed");

        // Each call wraps whatever factory.make() returns in a new AuthWrapper, so callers never
        // reach the unwrapped callback directly.
        return new AuthWrapper(factory.make());
    }

    /** A private class that wraps verification callbacks so their results are logged. */
    private class AuthWrapper implements AuthCallback
    {
        private AuthCallback target;

        public AuthWrapper(AuthCallback target)
        {
            this.target = target;
        }

        public void query(AuthRequest request, AuthVerificationCallback callback)
        {
            target.query(request, new AuthVerificationWrapper(request, callback));
        }

        public void statusUpdate(String s)
        {
            target.statusUpdate(s);
        }
    }

    private class AuthVerificationWrapper implements AuthCallback.AuthVerificationCallback
    {
        private AuthCallback.AuthVerificationCallback target;
        private AuthRequest request;

        public AuthVerificationWrapper(AuthRequest request, AuthCallback.AuthVerificationCallback target)
        {
            this.target = target;
            this.request = request;
        }

        public AuthCallback.AuthResult verify(String host, String user, String password)
        {
            AuthCallback.AuthResult result = target.verify(host, user, password);

            // Runs only after verify returns, so the message shows the real outcome, and the
            // password is left out of it.
            Debug.p("Credentials for " + user + "@" + host +
                " verification " + (result.isSuccess() ? "succeeded" : "failed"));

            return result;
        }


    }

}
