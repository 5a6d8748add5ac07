/*
 * Holds the shared Retrofit instance; the field stays null until the client is built.
 */
package network;

import retrofit2.Retrofit;

/**
 * The Retrofit client that SalatTimeFragment builds on its first fetch and shares afterwards.
 */
public final class RetrofitClient {
    public static Retrofit retrofit;
}
