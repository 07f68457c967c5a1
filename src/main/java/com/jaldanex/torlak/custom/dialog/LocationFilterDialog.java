/*
 * Lets the user pick a country, then a city, then a district from three chained spinners, and
 * reports that choice to a parent fragment. onViewCreated reads any saved country and city from
 * UserManager, builds adapters that start with hint rows, and requests countries from
 * LocationsDataSource. Each successful response fills its adapter. When a saved value was
 * detected, the response preselects it and requests the next level, then clears its detection flag
 * so this happens only once. After that, user selections reset the lower levels and fetch the next
 * list. Filter saves country and city and hands all three values to the listener; Cancel only
 * closes the dialog.
 */
package com.jaldanex.torlak.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.data.interfaces.ResponseListener;
import com.jaldanex.torlak.data.network.LocationsDataSource;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMCity;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMCountry;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMDistrict;
import com.jaldanex.torlak.helper.ZMUtils;
import com.jaldanex.torlak.managers.UserManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LocationFilterDialog extends DialogFragment implements ResponseListener, AdapterView.OnItemSelectedListener, View.OnClickListener {
    public static final String TAG = LocationFilterDialog.class.getSimpleName();



    /**
     * True while a saved country still has to be preselected; handleCountriesResponse clears it
     * after applying it once.
     */
    private boolean isCountryDetected = false;
    /**
     * Same as isCountryDetected, but for the saved city; handleCitiesResponse clears it.
     */
    private boolean isCityDetected = false;

    private Spinner spinnerCountry;
    private Spinner spinnerCity;
    private Spinner spinnerDistrict;

    private Button filterButton;
    private Button cancelButton;

    /**
     * countryAdapter holds the country hint row only when no country was saved, followed by one
     * display string per country. Its count therefore exceeds countries.size() by one while the
     * hint is present.
     */
    ArrayAdapter<String> countryAdapter;
    ArrayAdapter<String> districtsAdapter;
    ArrayAdapter<String> citiesAdapter;


    /**
     * Countries in response order; an index here matches a spinner position only once the hint row
     * is gone.
     */
    private List<ZMCountry> countries;
    /**
     * City names exactly as shown in the spinner, "All Cities" included at index 0, so spinner
     * positions index straight into it.
     */
    private List<String> cityList;
    /**
     * The current choice; a null city or district means no restriction at that level.
     */
    private String selectedCountryIsoCode;
    private String selectedCityName;
    private String selectedDistrictName;


    /**
     * Set only when the parent fragment implements ActionListener; otherwise Filter still saves
     * but reports to no one.
     */
    private ActionListener actionListener;


    public interface ActionListener {
        void onFilterApplied(String countryIsoCode, String selectedCityName, String selectedDistrictName);
    }

    public static LocationFilterDialog newInstance() {

        Bundle args = new Bundle();
        LocationFilterDialog locationFilterDialog = new LocationFilterDialog();
        locationFilterDialog.setArguments(args);
        return locationFilterDialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only the parent fragment is checked, so this dialog must be shown from a fragment's
        // child manager to report its result.
        if (getParentFragment() instanceof ActionListener) {
            actionListener = (ActionListener) getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_location_filter_view, container);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title is removed here because requestFeature must run before the window's content is
        // set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        spinnerCountry = view.findViewById(R.id.countrySpinner);
        spinnerCity = view.findViewById(R.id.citySpinner);
        spinnerDistrict = view.findViewById(R.id.spinnerDistrict);
        filterButton = view.findViewById(R.id.filterButton);
        cancelButton = view.findViewById(R.id.closeButton);

        filterButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Order matters: the saved values decide whether createSpinnerAdapters adds the country
        // hint, and the adapters must be bound before getCountries' response tries to fill them.
        getSelectedLocations();
        createSpinnerAdapters();
        bindSpinnerAdapters();
        getCountries();
    }

    private void getSelectedLocations() {
        if (UserManager.isUserCountryAvailable(getContext())) {
            selectedCountryIsoCode = UserManager.getCountry(getContext());
            isCountryDetected = true;
        }

        if (UserManager.isUserCityAvailable(getContext())) {
            selectedCityName = UserManager.getCity(getContext());
            isCityDetected = true;
        }
    }

    private void createSpinnerAdapters() {
        List<String> countryList = new ArrayList<>();
        // With a saved country the list starts empty, so spinner positions line up with countries
        // from the start.
        if (!isCountryDetected) {
            countryList.add(getString(R.string.country));
        }
        countryAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_layout_item, countryList);
        countryAdapter.setDropDownViewResource(R.layout.spinner_layout_dropdown_item);

        citiesAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_layout_item,
                new ArrayList<>(Arrays.asList(getString(R.string.all_cities))));
        citiesAdapter.setDropDownViewResource(R.layout.spinner_layout_dropdown_item);

        districtsAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_layout_item,
                new ArrayList<>(Arrays.asList(getString(R.string.all_districts))));
        districtsAdapter.setDropDownViewResource(R.layout.spinner_layout_dropdown_item);
    }

    private void bindSpinnerAdapters() {
        spinnerCountry.setAdapter(countryAdapter);
        spinnerCity.setAdapter(citiesAdapter);
        spinnerDistrict.setAdapter(districtsAdapter);
    }


    //#################################################################################################
    //  COUNTRY
    //#################################################################################################

    private void getCountries() {
        // Only successful responses are handled; on failure the spinners keep whatever they
        // showed.
        LocationsDataSource.getCountries(this, networkResponse -> {
            if (networkResponse.isSucceed()) {
                handleCountriesResponse(networkResponse.getResponse());
            }
        });
    }

    private void handleCountriesResponse(List<ZMCountry> list) {
        countries = list;
        List<String> countryListString = new ArrayList<>();
        int selectedCountryIndex = -1;
        // Each row reads as the country emoji, a space, then the localized country name, while
        // selectedCountryIndex records where the saved iso code sits in countries.
        for (ZMCountry country : list) {
            String icon = country.getCountryEmoji();
            countryListString.add(icon + " " + ZMUtils.getCountryName(country.getCountryIsoCode()));
            if (country.getCountryIsoCode().equals(selectedCountryIsoCode)) {
                selectedCountryIndex = countries.indexOf(country);
            }
        }
        countryAdapter.addAll(countryListString);
        if (isCountryDetected) {
            // No hint row exists in this branch, so the index into countries is also the spinner
            // position; cities are fetched directly because the selection is set without a
            // callback.
            spinnerCountry.setSelection(selectedCountryIndex, false);
            getCities(selectedCountryIsoCode);
            isCountryDetected = false;
        }
        // Attached only after the list is filled, and each later response reattaches the same
        // listener.
        spinnerCountry.setOnItemSelectedListener(this);
    }

    /**
     * Example with hint present and countries [A, B, C]: the adapter holds 4 rows, which is more
     * than 3, and picking position 2 removes the hint, selects position 1 and takes B's iso code.
     * Once the hint is gone, positions map directly.
     */
    private void handleCountrySelection(int position) {
        String previousCountryIsoCode = selectedCountryIsoCode;
        // Clearing also drops the "All Cities" and "All Districts" rows until the next responses
        // refill them.
        citiesAdapter.clear();                                                      // remove all cities
        districtsAdapter.clear();                                                   // remove all districts
        if (countryAdapter.getCount() > countries.size()) {                         // the hint item is still in the list
            countryAdapter.remove(getString(R.string.country));                     // remove hint item
            // Bound again so the spinner forgets the row it had selected: after the data change it
            // would restore that position, now the next country, and report it as a new selection.
            spinnerCountry.setAdapter(countryAdapter);
            spinnerCountry.setSelection(position - 1, false);
            selectedCountryIsoCode = countries.get(position - 1).getCountryIsoCode();
        } else {
            selectedCountryIsoCode = countries.get(position).getCountryIsoCode();
        }
        // A city or district of the former country no longer applies.
        if (!selectedCountryIsoCode.equals(previousCountryIsoCode)) {
            selectedCityName = null;
            selectedDistrictName = null;
        }
        getCities(selectedCountryIsoCode);
    }
    //#################################################################################################

    //#################################################################################################
    //  CITY
    //#################################################################################################
    private void getCities(String countryCode) {
        LocationsDataSource.getCities(this, countryCode, networkResponse -> {
            if (networkResponse.isSucceed()) {
                handleCitiesResponse(networkResponse.getResponse());
            }
        });
    }

    private void handleCitiesResponse(List<ZMCity> list) {
        List<String> cities = new ArrayList<>();
        for (ZMCity city : list) {
            cities.add(city.getCityName());
        }
        // Sorted with a German collator so umlauts sort beside their base letters instead of after
        // z.
        Collections.sort(cities, Collator.getInstance(Locale.GERMAN));

        // get the index of saved local city
        int savedCityIndex = cities.indexOf(selectedCityName);
        // savedCityIndex was taken before this insert, so the +1 below shifts it past this row. If
        // the saved city is missing, indexOf gives -1 and the selection lands here at position 0.
        cities.add(0, getString(R.string.all_cities));

        // assign the custom adapter for cities that is used in spinner
        citiesAdapter.clear();
        citiesAdapter.addAll(cities);

        // if city is detected change the selected item
        if (isCityDetected) {
            // +1: "All Cities" item is also added so add +1 to the saved city index
            spinnerCity.setSelection(savedCityIndex + 1, false);
            // Districts are requested with the saved city name, since no user selection has
            // happened yet.
            getDistricts(selectedCountryIsoCode, selectedCityName);             // if city is detected district should be requested
            isCityDetected = false;
        }
        // A separate list with the same contents as citiesAdapter, kept so handleCitySelection can
        // map a position to a name.
        cityList = cities;
        spinnerCity.setOnItemSelectedListener(this);
    }

    /**
     * The district list is reset to just the "All Districts" row first, so districts of the
     * previous city cannot be picked while the new list loads.
     */
    private void handleCitySelection(int position) {
        districtsAdapter.clear();
        districtsAdapter.add(getString(R.string.all_districts));
        selectedDistrictName = null;
        // Position 0 is "All Cities": no city is sent.
        if (position == 0) {                                                    // user selected "All Cities" item
            selectedCityName = null;
            return;
        }
        // With cities ["All Cities", "Berlin", "Köln"], position 2 gives "Köln", which is also
        // used to fetch its districts.
        selectedCityName = cityList.get(position);
        getDistricts(selectedCountryIsoCode, selectedCityName);
    }
    //#################################################################################################

    //#################################################################################################
    //  DISTRICTS
    //#################################################################################################

    private void getDistricts(String countryCode, String cityName) {
        LocationsDataSource.getDistricts(this, countryCode, cityName, networkResponse -> {
            if (networkResponse.isSucceed()) {
                handleDistrictsResponse(networkResponse.getResponse());
            }
        });
    }

    private void handleDistrictsResponse(List<ZMDistrict> response) {
        List<String> districts = new ArrayList<>();
        for (ZMDistrict district : response) {
            districts.add(district.getDistrictName());
        }
        // Same German collation as the city list.
        Collections.sort(districts, Collator.getInstance(Locale.GERMAN));
        // "All Districts" goes at index 0; handleDistrictSelection clears the district for it.
        districts.add(0, getString(R.string.all_districts));

        districtsAdapter.clear();
        districtsAdapter.addAll(districts);

        // Set only after the first district list arrives, so the district spinner reports nothing
        // before then.
        spinnerDistrict.setOnItemSelectedListener(this);
    }

    private void handleDistrictSelection(int position) {
        if (position == 0) {
            selectedDistrictName = null;
            return;
        }
        // Read from the adapter itself, whose index 0 is the "All Districts" row handled above.
        selectedDistrictName = districtsAdapter.getItem(position);
    }
    //#################################################################################################

    private void filterEvents() {
        // Only country and city are persisted; the district is passed to the listener but not
        // saved. The city may be null when "All Cities" was chosen.
        UserManager.saveCity(getContext(), selectedCityName);
        UserManager.saveCountry(getContext(), selectedCountryIsoCode);
        if (actionListener != null) {
            actionListener.onFilterApplied(selectedCountryIsoCode, selectedCityName, selectedDistrictName);
        }
    }

    @Override
    public boolean availableToHandle() {
        // Answers the ResponseListener check with isAdded, true only while this fragment is
        // attached to its host.
        return isAdded();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves all three spinners, told apart by identity.
        if (parent == spinnerCountry) {
            handleCountrySelection(position);
        } else if (parent == spinnerCity) {
            handleCitySelection(position);
        } else if (parent == spinnerDistrict) {
            handleDistrictSelection(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View view) {
        if (view == filterButton) {
            // Filter closes the dialog, then saves and reports the current selection; Cancel
            // closes without saving or reporting anything.
            dismiss();
            filterEvents();
        } else if (view == cancelButton) {
            dismiss();
        }
    }
}
