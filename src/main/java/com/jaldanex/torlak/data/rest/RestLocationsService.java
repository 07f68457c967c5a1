/*
 * Declares Retrofit calls for a country, city and district lookup chain: cities are narrowed by a
 * country ISO code, and districts by that code plus a city name.
 */
package com.jaldanex.torlak.data.rest;

import com.jaldanex.torlak.data.rest.communication.locations.CitiesResponseModel;
import com.jaldanex.torlak.data.rest.communication.locations.CountriesResponseModel;
import com.jaldanex.torlak.data.rest.communication.locations.DistrictsResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RestLocationsService {

    @GET(RestUrls.Locations.getCountries)
    Call<CountriesResponseModel> getCountries();

    @GET(RestUrls.Locations.getCities)
    Call<CitiesResponseModel> getCities(@Query("countryIsoCode") String countryIsoCode);

    @GET(RestUrls.Locations.getDistricts)
    Call<DistrictsResponseModel> getDistricts(@Query("countryIsoCode") String countryIsoCode,
                                              @Query("cityName") String cityName);

}
