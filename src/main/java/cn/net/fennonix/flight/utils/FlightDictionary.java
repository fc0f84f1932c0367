/*
 * Builds lookup tables from parallel string-array resources so codes can be shown as text: airport
 * code to airport name and to city name, city name to city code, and the first two letters of an
 * airline or flight code to an airline name. The constructor fills every map once, and the getters
 * only read them. getWeekDay parses a date and returns the matching entry of the week array.
 */
package cn.net.fennonix.flight.utils;

import android.content.Context;

import cn.net.fennonix.flight.activity.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FlightDictionary
{
  private Map airportNames;
  private Map airlineNames;
  private Map airportCityNames;
  private Map cityCodes;
  private Context context;
  private String[] weekNames;
  private String[] cityList;

  public FlightDictionary(Context context)
  {
    this.context = context;

    this.weekNames = context.getResources().getStringArray(R.array.week);
    this.cityList = context.getResources().getStringArray(R.array.cities);
    String[] cities = context.getResources().getStringArray(R.array.city);
    String[] cityCode = context.getResources().getStringArray(R.array.cityCode);
    this.cityCodes = new HashMap();
    // Pairs entries by index, so cityCode needs at least as many items as city; a repeated city
    // name keeps the last code.
    for (int i = 0; i < cities.length; i++) {
      this.cityCodes.put(cities[i], cityCode[i]);
    }
    String[] airportCodes = context.getResources().getStringArray(R.array.airportCode);
    String[] airportCode2 = context.getResources().getStringArray(R.array.airport);
    this.airportNames = new HashMap();
    for (int i = 0; i < airportCodes.length; i++) {
      this.airportNames.put(airportCodes[i], airportCode2[i]);
    }
    String[] airlineCodes = context.getResources().getStringArray(R.array.airlineCode);
    String[] airlineNames = context.getResources().getStringArray(R.array.airline);
    this.airlineNames = new HashMap();
    // The loop runs over the names array, so airlineCode must be at least as long.
    for (int i = 0; i < airlineNames.length; i++) {
      this.airlineNames.put(airlineCodes[i], airlineNames[i]);
    }
    String[] airportNames = context.getResources().getStringArray(R.array.city_name2);
    this.airportCityNames = new HashMap();
    // Reuses airportCodes as keys, so city_name2 must line up index for index with airportCode.
    for (int i = 0; i < airportNames.length; i++)
      this.airportCityNames.put(airportCodes[i], airportNames[i]);
  }

  /**
   * A null code gives "--", while a code missing from the map gives null.
   */
  public String getAirportCity(String code)
  {
    if (code != null) {
      return (String)this.airportCityNames.get(code);
    }
    return "--";
  }

  public String getAirportName(String code)
  {
    if (code != null) {
      return (String)this.airportNames.get(code);
    }
    return null;
  }

  public String getAirlineName(String code)
  {
    // code must be non-null. Only its first two characters are looked up, so "XY123" uses "XY";
    // shorter codes and unknown prefixes give an empty string.
    int code_len = code.length();
    String name = "";
    if (code_len >= 2) {
      name = (String)this.airlineNames.get(code.substring(0, 2));
      if (name == null) {
        name = "";
      }
    }
    return name;
  }

  public String getWeekDay(String year, String month, String day)
  {
    String week = context.getResources().getString(R.string.sunday);
    try {
      // The parts are joined before parsing, so month and day need two digits each; a parse
      // failure keeps the Sunday default.
      Date startDate = new SimpleDateFormat("yyyyMMdd").parse(year + month + day);
      Calendar cal = Calendar.getInstance();
      cal.setTime(startDate);

      // Field 7 is Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, so
      // weekNames must start with Sunday; a Tuesday gives 3 and reads weekNames[2].
      int weekNo = cal.get(7);

      if ((weekNo > 0) && (weekNo < 8)) {
        week = this.weekNames[(weekNo - 1)];
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return week;
  }
}
