/*
 * Retrofit endpoint: GET salat-time/{district} under the base URL, such as salat-time/sylhet, read
 * into a SalatTimeTable.
 */
package network;

import app.selvevia.data.model.SalatTimeTable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SalatTimeApi {
    @GET("salat-time/{district}")
    Call<SalatTimeTable> fetchSelveVia(@Path("district") String district);
}
