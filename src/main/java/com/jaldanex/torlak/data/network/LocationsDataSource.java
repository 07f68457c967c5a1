/*
 * Loads a three-level location hierarchy: countries, then the cities of a country, then the
 * districts of a city. Each method queues one RestEndpoint call and unwraps the list from its
 * response model before passing it to the NetworkResponseHandler, or passes on the
 * ZMApiExceptionModel on failure. Each level's request needs the ids of the levels above it, so a
 * caller works down from a country id, then adds a city id.
 */
package com.jaldanex.torlak.data.network;

import com.jaldanex.torlak.data.interfaces.ResponseListener;
import com.jaldanex.torlak.data.rest.RestEndpoint;
import com.jaldanex.torlak.data.rest.RetrofitCallback;
import com.jaldanex.torlak.data.rest.communication.ZMApiExceptionModel;
import com.jaldanex.torlak.data.rest.communication.locations.CitiesResponseModel;
import com.jaldanex.torlak.data.rest.communication.locations.CountriesResponseModel;
import com.jaldanex.torlak.data.rest.communication.locations.DistrictsResponseModel;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMCity;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMCountry;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMDistrict;

import java.util.List;

public class LocationsDataSource {

	/**
	 * Takes no filter and unwraps the CountriesResponseModel to its country list.
	 */
	public static void getCountries(
			ResponseListener listener, final NetworkResponseHandler<List<ZMCountry>> responseHandler) {
		RestEndpoint.getCountries().enqueue(new RetrofitCallback<CountriesResponseModel>(listener) {
			@Override
			public void onSuccess(CountriesResponseModel response) {
				List<ZMCountry> countries = response.getCountries();
				responseHandler.onResponse(new NetworkResponse<>(countries));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				responseHandler.onResponse(new NetworkResponse<List<ZMCountry>>(exception));
			}
		});
	}

	/**
	 * countryId selects whose cities are returned. Only the list is passed on.
	 */
	public static void getCities(
			ResponseListener listener, String countryId, final NetworkResponseHandler<List<ZMCity>> responseHandler) {
		RestEndpoint.getCities(countryId).enqueue(new RetrofitCallback<CitiesResponseModel>(listener) {
			@Override
			public void onSuccess(CitiesResponseModel response) {
				List<ZMCity> cities = response.getCities();
				responseHandler.onResponse(new NetworkResponse<>(cities));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				responseHandler.onResponse(new NetworkResponse<List<ZMCity>>(exception));
			}
		});
	}

	/**
	 * Needs both ids: the country id is sent together with the city id rather than worked out from
	 * it.
	 */
	public static void getDistricts(
			ResponseListener listener, String countryId, String cityId, final NetworkResponseHandler<List<ZMDistrict>> responseHandler) {
		RestEndpoint.getDistricts(countryId, cityId).enqueue(new RetrofitCallback<DistrictsResponseModel>(listener) {
			@Override
			public void onSuccess(DistrictsResponseModel response) {
				List<ZMDistrict> districts = response.getDistricts();
				responseHandler.onResponse(new NetworkResponse<>(districts));
			}

			@Override
			public void onError(ZMApiExceptionModel exception) {
				responseHandler.onResponse(new NetworkResponse<List<ZMDistrict>>(exception));
			}
		});
	}
}
