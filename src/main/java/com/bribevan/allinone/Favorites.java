/*
 * Shows the user's saved favorite calculators as a tappable list and opens the one chosen.
 * onCreate picks a theme from the default preferences, inflates the layout and looks up the views.
 * onResume then rebuilds the list each time the screen returns: it reads a newline-separated list
 * of keys from the "favorites" preferences, turns each key into a display label through a fixed
 * key-to-string table, and makes each tap start the activity whose class name is that key. With no
 * saved list, a prompt is shown and the list is hidden. Three public handlers let navigation
 * buttons open other screens.
 */
package com.bribevan.allinone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bribevan.allinone.pro.R;

import java.util.HashMap;
import java.util.Map;

public class Favorites extends AppCompatActivity {

    /**
     * savedDataPrefs is opened once in onCreate, while favoritesPrefs is reopened in every
     * onResume just before the favorites list is read.
     */
    SharedPreferences savedDataPrefs, favoritesPrefs;
    ListView listView;
    /**
     * Palette chosen in onCreate from the "theme" preference; its nav color paints the top bar.
     */
    ThemeConfig theme;
    /**
     * Header text that switches between the empty-favorites prompt and the pick-a-calculator
     * prompt.
     */
    TextView actionText;

    /**
     * Each launch method takes the clicked View so it matches the click-handler signature. It
     * starts the other screen without finishing this one, so Back returns here.
     */
    public void launchBasic(View view) {
        Intent basic = new Intent(this, Basic.class);
        startActivity(basic);
    }

    public void launchMain(View view) {
        Intent main = new Intent(this, Main.class);
        startActivity(main);
    }

    public void launchSettings(View view) {
        Intent setting = new Intent(this, TaskSettings.class);
        startActivity(setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView so the layout inflates with it. The value
        // "0", which is also the default when unset, gives the light classic style. "1" or "3"
        // give the dark style. Any other value, such as "2", falls back to light classic.
        if (PreferenceManager.getDefaultSharedPreferences(this).getString("theme", "0").equals("0")) {
            theme = new ThemeConfig(ThemeConfig.ThemeMode.CLASSIC);
            setTheme(R.style.Mytheme_light_full);
        } else if (PreferenceManager.getDefaultSharedPreferences(this).getString("theme", "0").equals("1") ||
                PreferenceManager.getDefaultSharedPreferences(this).getString("theme", "0").equals("3")) {
            theme = new ThemeConfig(ThemeConfig.ThemeMode.DARK);
            setTheme(R.style.Mytheme_full);
        } else {
            theme = new ThemeConfig(ThemeConfig.ThemeMode.CLASSIC);
            setTheme(R.style.Mytheme_light_full);
        }

        setContentView(R.layout.activity_favorites);
        LinearLayout topNav = findViewById(R.id.topNav);
        // Needs theme assigned above; Color.parseColor throws IllegalArgumentException if the nav
        // color string is not a color it can parse.
        topNav.setBackgroundColor(Color.parseColor(theme.getNavColor()));

        savedDataPrefs = getSharedPreferences("saved_data", Context.MODE_PRIVATE);
        listView = findViewById(R.id.listView);
        actionText = findViewById(R.id.txt_action);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilt on every resume from string resources, so labels follow the current locale. Keys
        // are the simple class names used to launch activities in this package and are what the
        // favorites list stores; the values are only display text.
        Map<String, String> favMap = new HashMap<>();
        favMap.put("SimpleInterest", getString(R.string.item_simple_interest));
        favMap.put("CompoundInterest", getString(R.string.item_compound_interest));
        favMap.put("Mortgage", getString(R.string.item_loan_payment));
        favMap.put("SipPlanner", getString(R.string.item_sip_planner));
        favMap.put("TimeDeposit", getString(R.string.item_time_deposit));
        favMap.put("RecurringDeposit", getString(R.string.item_recurring_deposit));
        favMap.put("GrowingSip", getString(R.string.item_sip_return));
        favMap.put("RetirementSaving", getString(R.string.item_retirement_saving));
        favMap.put("EarlyLoanPayoff", getString(R.string.item_early_loan_repayment));
        favMap.put("Fractions", getString(R.string.item_fraction));
        favMap.put("Percentage", getString(R.string.item_percentage));
        favMap.put("TipSplit", getString(R.string.item_tip_split));
        favMap.put("ProfitMargin", getString(R.string.item_profit_margin));
        favMap.put("DiscountSaving", getString(R.string.item_discount_saving));
        favMap.put("VAT", getString(R.string.item_vat));
        favMap.put("Markup", getString(R.string.item_markup));
        favMap.put("PercentageChange", getString(R.string.item_percentage_change));
        favMap.put("PercentageDifference", getString(R.string.item_percentage_difference));
        favMap.put("Shopping", getString(R.string.item_shopping));
        favMap.put("Age", getString(R.string.item_age));
        favMap.put("BMI", getString(R.string.item_bmi));
        favMap.put("IdealWeight", getString(R.string.item_ideal_weight));
        favMap.put("CalorieIntake", getString(R.string.item_calorie_intake));
        favMap.put("CalorieBurnt", getString(R.string.item_calories_burnt));
        favMap.put("RunningPace", getString(R.string.item_running_pace));
        favMap.put("BabyDueDate", getString(R.string.item_due_date));
        favMap.put("BabyConceptionDate", getString(R.string.item_conception_date));
        favMap.put("Ovulation", getString(R.string.item_ovulation_calendar));
        favMap.put("MenstrualCycle", getString(R.string.item_period_calendar));
        favMap.put("ChineseGenderPredictor", getString(R.string.item_gender_predictor));
        favMap.put("SquareCheck", getString(R.string.item_right_triangle));
        favMap.put("Brick", getString(R.string.item_brick));
        favMap.put("Concrete", getString(R.string.item_concrete));
        favMap.put("Plaster", getString(R.string.item_plaster));
        favMap.put("Tiles", getString(R.string.item_tiles));
        favMap.put("VinylFlooring", getString(R.string.item_flooring));
        favMap.put("WoodCft", getString(R.string.item_wood_cft));
        favMap.put("AreaCalculator", getString(R.string.item_area_calculator));
        favMap.put("VolumeCalculator", getString(R.string.item_volume_calculator));
        favMap.put("LandArea", getString(R.string.item_land_area));
        favMap.put("AreaCompass", getString(R.string.item_land_area_compass));
        favMap.put("DateInterval", getString(R.string.item_date_interval));
        favMap.put("DaysFromDate", getString(R.string.item_date_add));
        favMap.put("DaysCountdown", getString(R.string.item_countdown));
        favMap.put("TimeDuration", getString(R.string.item_time_duration));
        favMap.put("TimeAddition", getString(R.string.item_time_addition));
        favMap.put("Temperature", getString(R.string.item_temperature));
        favMap.put("Length", getString(R.string.item_length));
        favMap.put("Area", getString(R.string.item_area));
        favMap.put("Volume", getString(R.string.item_volume));
        favMap.put("Weight", getString(R.string.item_weight));
        favMap.put("Time", getString(R.string.item_time));
        favMap.put("Speed", getString(R.string.item_speed));
        favMap.put("Acceleration", getString(R.string.item_acceleration));
        favMap.put("Angle", getString(R.string.item_angle));
        favMap.put("Density", getString(R.string.item_density));
        favMap.put("VolumeFlow", getString(R.string.item_flow));
        favMap.put("Pace", getString(R.string.item_pace));
        favMap.put("Pressure", getString(R.string.item_pressure));
        favMap.put("Energy", getString(R.string.item_energy));
        favMap.put("FuelEconomy", getString(R.string.item_fuel_economy));
        favMap.put("CurrencyConverter", getString(R.string.item_currency_converter));
        favMap.put("HeightConverter", getString(R.string.item_height));
        favMap.put("NumberConverter", getString(R.string.item_number));
        favMap.put("BaseConverter", getString(R.string.item_base));
        favMap.put("DataRate", getString(R.string.item_data_rate));
        favMap.put("DataStorage", getString(R.string.item_data_storage));
        favMap.put("AhKwh", getString(R.string.item_ah_kwh));
        favMap.put("KwhAh", getString(R.string.item_kwh_ah));
        favMap.put("EnergyConsumption", getString(R.string.item_energy_consumption));
        favMap.put("Mileage", getString(R.string.item_fuel_mileage));
        favMap.put("FuelCost", getString(R.string.item_fuel_cost));
        favMap.put("TopSoil", getString(R.string.item_topsoil));
        favMap.put("ZodiacSign", getString(R.string.item_zodiac));
        favMap.put("ChineseZodiac", getString(R.string.item_chinese_zodiac));
        favMap.put("CatAge", getString(R.string.item_cat_age));
        favMap.put("DogAge", getString(R.string.item_dog_age));

        // Reading here rather than in onCreate means favorites added or removed on another screen
        // show up as soon as the user comes back. A missing key yields null, which selects the
        // empty state.
        favoritesPrefs = getSharedPreferences("favorites", Context.MODE_PRIVATE);
        String favList = favoritesPrefs.getString("fav_list_debug", null);

        if (favList == null) {
            actionText.setText(getString(R.string.txt_fav));
            // INVISIBLE hides the list but keeps its space in the layout.
            listView.setVisibility(View.INVISIBLE);
        } else {
            actionText.setText(getString(R.string.item_select_calculator));
            listView.setVisibility(View.VISIBLE);

            // saved entries are delimited by \n; map each one to its display name
            String[] favArray = favList.split("\n");
            // split drops trailing empty strings, so "BMI\nVAT\n" gives two entries, BMI and VAT.
            // keys and values are filled in parallel so that one list position indexes both. A
            // saved key that has no entry in favMap gets a null label.
            final String[] keys = new String[favArray.length];
            final String[] values = new String[favArray.length];
            for (int i = 0; i < favArray.length; i++) {
                values[i] = favMap.get(favArray[i]);
                keys[i] = favArray[i];
            }
            // getItem reads from the same array the adapter displays, so row text and the key used
            // on click stay aligned by index.
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, values) {
                @Override
                public CharSequence getItem(int position) {
                    return values[position];
                }
            };

            listView.setAdapter(adapter);
            listView.setClickable(true);
            // The click position follows adapter order, which is the order of keys.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Launch selected item's activity based on position
                    try {
                        // The class is resolved by name at run time, so the key "BMI" becomes
                        // com.bribevan.allinone.BMI. A key with no matching class throws
                        // ClassNotFoundException; its stack trace is printed and no screen opens.
                        Intent intent = new Intent(Favorites.this, Class.forName("com.bribevan.allinone." + keys[position]));
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

}
