/*
 * Retrofit callback that stores a downloaded prayer timetable in the fragment and its preferences.
 * On any failure it clears the stored table instead, and in every case it then asks the fragment
 * to refresh its display.
 */
package app.selvevia.listeners;

import app.selvevia.SalatTimeFragment;
import app.selvevia.data.model.SalatTimeTable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SalatTimeResponseCallback implements Callback<SalatTimeTable> {
    public final SalatTimeFragment fragment;
    public final String district;

    public SalatTimeResponseCallback(SalatTimeFragment fragment, String district) {
        this.fragment = fragment;
        this.district = district;
    }

    @Override
    public void onResponse(Call<SalatTimeTable> call, Response<SalatTimeTable> response) {
        if (response.isSuccessful() && response.body() != null) {
            fragment.salatTimeTable = response.body();
            fragment.prefs.saveSalatTimeTable(fragment.salatTimeTable);
            // The district is written only on success, so after a failed fetch the saved district
            // keeps its previous value.
            fragment.prefs.preferences.edit().putString("pref_key_saved_district", district).apply();
        } else
            fragment.prefs.saveSalatTimeTable(null);
        fragment.refreshSelveVia();
    }

    @Override
    public void onFailure(Call<SalatTimeTable> call, Throwable throwable) {
        fragment.prefs.saveSalatTimeTable(null);
        fragment.refreshSelveVia();
        throwable.printStackTrace();
    }
}
