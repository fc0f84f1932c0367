/*
 * Looks up a five-day forecast from a remote weather service and turns one day of it into drawable
 * ids and a temperature text. queryWeather makes the remote call. getWeatherIcons and
 * getWeatherForDate first check the requested day against the phone's five-day window from
 * getForecastDateRange, then query, read fixed positions of the reply and map icon file names with
 * getIconResourceId. Which reply position belongs to which day is worked out from the date the
 * service reports, not the phone's date. Failures end in a -1 icon result rather than an
 * exception.
 */
package cn.net.fennonix.flight.net;

import android.util.Log;

import cn.net.fennonix.flight.activity.R;

import a.b.a.h;
import a.b.a.j;
import a.b.b.a_2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WeatherUtil
{
	/**
	 * 根据城市代码来查询天气服务的接口
	 * @param cityCode，城市代码
	 * @return 天气结果，出错时为null
	 */
	private static h queryWeather(String cityCode)
	{
		h weatherDetailSoap = null;

		final String METHOD_NAME = "getWeather";// 获取天气信息接口规范
		final String webNameSpace = "http://WebXml.com.cn/";
		// The action string is the namespace followed directly by the method name.
		String uri = webNameSpace + METHOD_NAME;// 接口完整名称方便调用
		
		final String url = "http://webservice.webxml.com.cn/WebServices/WeatherWS.asmx";

		final a_2 trans = new a_2(url,5000);// 保存服务接口http地址
		final h request = new h(webNameSpace, METHOD_NAME);// 访问服务方法

		// The city code is the only argument sent, under the name "theCityCode".
		request.b("theCityCode", cityCode);

		final j envelope = new j(110);
		// The request is attached to the envelope before the call, and after trans.a returns the
		// reply is read back from the same envelope's a_3 field.
		envelope.b = request;
		envelope.p = true;
		
		try
		{
			trans.a(uri, envelope);// 发起访问
			final String responseName = METHOD_NAME + "Result";
			h result = (h) envelope.a_3;// 获取返回结果

			// The forecast is the child named "getWeatherResult" of the reply. Any failure here,
			// including a reply of another type, is caught and leaves null.
			weatherDetailSoap = (h) result.d(responseName);

		} catch (final Exception e)
		{
			e.printStackTrace();
		}

		return weatherDetailSoap;
	}

	/**
	 * Returns the pair of icon ids for the requested day, taken from two consecutive reply
	 * positions. {-1, -1} means no icon, whether the day is out of range, unmatched, or the query
	 * failed.
	 */
	public static int[] getWeatherIcons(String cityCode, String year,
			String month, String day)
	{
		// This fallback is returned on every path that does not match a day.
		int[] result = { -1, -1 };
		int[] icons1 = new int[2];
		int[] icons2 = new int[2];
		int[] icons3 = new int[2];
		int[] icons4 = new int[2];
		int[] icons5 = new int[2];

		String[] timeRange = WeatherUtil.getForecastDateRange();

		// Only the year's length is checked. Month and day must be padded to two digits: month "3"
		// makes targetDay seven digits, which compares below any eight-digit yyyyMMdd value and is
		// treated as out of range.
		if (year.length() != 4)
		{
			Log.i("WeatherUtil", "year位数不对,return nothingicon");
			return result;
		}

		String targetDay = year + month + day;
		Log.i("WeatherUtil", "targetDay:" + targetDay);
		Log.i("WeatherUtil", "当前日期：" + timeRange[0]);
		Log.i("WeatherUtil", "第五天：" + timeRange[1]);

		try
		{
			// yyyyMMdd strings have a fixed width, so comparing them as numbers orders them like
			// dates. A non-digit in any part makes Long.valueOf throw, which the catch below turns
			// into {-1, -1}.
			long nday = Long.valueOf(targetDay);
			long beginday = Long.valueOf(timeRange[0]);
			long lastday = Long.valueOf(timeRange[1]);

			// The window is inclusive, from today to today plus four, five days in all.
			if (nday >= beginday && nday <= lastday)
			{
				Log.i("WeatherUtil", "targetDay在5天内->City:" + cityCode);

				h weatherDetailSoap = queryWeather(cityCode);
				// If queryWeather returned null, this toString call throws and the catch below
				// yields {-1, -1}.
				Log.i("WeatherUtil",
						"天气服务返回所有内容："
								+ weatherDetailSoap.toString());

				// Each day uses two consecutive positions, with a stride of five between days:
				// 10/11, 15/16, 20/21, 25/26 and 30/31.
				icons1[0] = getIconResourceId(weatherDetailSoap.a_(10)
						.toString());
				icons1[1] = getIconResourceId(weatherDetailSoap.a_(11)
						.toString());

				icons2[0] = getIconResourceId(weatherDetailSoap.a_(15)
						.toString());
				icons2[1] = getIconResourceId(weatherDetailSoap.a_(16)
						.toString());

				icons3[0] = getIconResourceId(weatherDetailSoap.a_(20)
						.toString());
				icons3[1] = getIconResourceId(weatherDetailSoap.a_(21)
						.toString());

				icons4[0] = getIconResourceId(weatherDetailSoap.a_(25)
						.toString());
				icons4[1] = getIconResourceId(weatherDetailSoap.a_(26)
						.toString());

				icons5[0] = getIconResourceId(weatherDetailSoap.a_(30)
						.toString());
				icons5[1] = getIconResourceId(weatherDetailSoap.a_(31)
						.toString());

				// The first ten characters of position 3 are parsed with the Date(String)
				// constructor, and the five days are counted from that date. A reply whose date
				// differs from the phone's can therefore leave an in-window targetDay unmatched,
				// and it falls through to {-1, -1}.
				String firstday = weatherDetailSoap.a_(3).toString()
						.substring(0, 10);
				Log.i("WeatherUtil", "<网站当前日期：>" + firstday);

				Calendar c = Calendar.getInstance();
				c.setTime(new Date(firstday));

				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

				firstday = sdf.format(c.getTime());

				c.add(Calendar.DATE, 1);
				String secondday = sdf.format(c.getTime());

				c.add(Calendar.DATE, 1);
				String thirdDay = sdf.format(c.getTime());

				c.add(Calendar.DATE, 1);
				String fourthDay = sdf.format(c.getTime());

				c.add(Calendar.DATE, 1);
				String fivethDay = sdf.format(c.getTime());
				
				Log.i("WeatherUtil", "firstday:" + firstday);
				Log.i("WeatherUtil", "secondday:" + secondday);
				Log.i("WeatherUtil", "thirdDay:" + thirdDay);
				Log.i("WeatherUtil", "fourthDay:" + fourthDay);
				Log.i("WeatherUtil", "fivethDay:" + fivethDay);

				// The comparison is on strings, so targetDay must match the yyyyMMdd form exactly.
				if (targetDay.equals(firstday))
				{
                    Log.i("WeatherUtil", "return:"+firstday);
					return icons1;
				} else if (targetDay.equals(secondday))
				{
                    Log.i("WeatherUtil", "return:"+secondday);
                    return icons2;
				} else if (targetDay.equals(thirdDay))
				{
                    Log.i("WeatherUtil", "return:"+thirdDay);
                    return icons3;
				} else if (targetDay.equals(fourthDay))
				{
                    Log.i("WeatherUtil", "return:"+fourthDay);
                    return icons4;
				} else if (targetDay.equals(fivethDay))
				{
                    Log.i("WeatherUtil", "return:"+fivethDay);
                    return icons5;
				}
			}else{
			    Log.i("WeatherUtil", "targetDay is out of five day");
			}

		} catch (Exception e)
		{
			e.printStackTrace();
			Log.i("WeatherUtil", "throw exception, then return nothing");
		}

		Log.i("WeatherUtil", "end_return:nothing");
		return result;

	}

	/**
	 * Builds the window [today, today + 4] in yyyyMMdd from the phone's clock and default time
	 * zone.
	 */
	public static String[] getForecastDateRange()
	{
		String[] result = new String[2];
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date(System.currentTimeMillis());
		String curtime = sdf.format(date);
		
		Log.i("WeatherUtil", "手机当前日期：" + curtime);

		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.add carries across the end of a month or year, so the last day is right at
		// month end.
		c.add(Calendar.DATE, 4);
		
		String lastday = sdf.format(c.getTime());
		
		Log.i("WeatherUtil", "手机日期后4天：" + lastday);

		result[0] = curtime;
		result[1] = lastday;

		return result;
	}

	/**
	 * Maps a reply icon name "N.gif", for N from 0 to 31, to R.drawable.b_N, so "7.gif" gives
	 * R.drawable.b_7. Null or any other name, such as "32.gif", gives -1.
	 */
	private static int getIconResourceId(String outsideIcon)
	{
		int insideIcon = -1;
		if (null == outsideIcon)
			return -1;

		if ("0.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_0;
		} else if ("1.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_1;
		} else if ("2.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_2;
		} else if ("3.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_3;
		} else if ("4.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_4;
		} else if ("5.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_5;
		} else if ("6.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_6;
		} else if ("7.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_7;
		} else if ("8.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_8;
		} else if ("9.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_9;
		} else if ("10.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_10;
		} else if ("11.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_11;
		} else if ("12.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_12;
		} else if ("13.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_13;
		} else if ("14.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_14;
		} else if ("15.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_15;
		} else if ("16.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_16;
		} else if ("17.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_17;
		} else if ("18.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_18;
		} else if ("19.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_19;
		} else if ("20.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_20;
		} else if ("21.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_21;
		} else if ("22.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_22;
		} else if ("23.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_23;
		} else if ("24.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_24;
		} else if ("25.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_25;
		} else if ("26.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_26;
		} else if ("27.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_27;
		} else if ("28.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_28;
		} else if ("29.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_29;
		} else if ("30.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_30;
		} else if ("31.gif".equals(outsideIcon))
		{
			insideIcon = R.drawable.b_31;
		}

		return insideIcon;
	}

	/**
	 * Returns a map with "icon" (an Integer drawable id, -1 if none) and "temp" (text, "" if none)
	 * for the requested day. Unlike getWeatherIcons, it does not check the year's length.
	 */
	public static Map getWeatherForDate(String cityCode, String year,
			String month, String day)
	{
		Map result = new HashMap();
        
        int firstIcon = -1;
        int secondIcon = -1;
        int thirdIcon = -1;
        int fourthIcon = -1;
        int fivethIcon = -1;
        
        String firstTemp = "";
        String secondTemp = "";
        String thirdTemp = "";
        String fourthTemp = "";
        String fivethTemp = "";

        // "--" never equals an all-digit targetDay. If the day is out of range, or the work below
        // fails before the days are set, the final branch returns -1 and "".
        String firstday = "--";
        String secondday = "--";
        String thirdday = "--";
        String fourthday = "--";
        String fivethday = "--";

		String[] timeRange = WeatherUtil.getForecastDateRange();

		String targetDay = year + month + day;
		Log.i("WeatherUtil", "targetDay:" + targetDay);
		Log.i("WeatherUtil", "当天0:" + timeRange[0]);
		Log.i("WeatherUtil", "过5天:" + timeRange[1]);

		try
		{
			long nday = Long.valueOf(targetDay);
			long beginday = Long.valueOf(timeRange[0]);
			long lastday = Long.valueOf(timeRange[1]);

			if (nday >= beginday && nday <= lastday)
			{
				Log.i("WeatherUtil", "日期在5天内->City:" + cityCode);
				
				h weatherDetailSoap = queryWeather(cityCode);
				// Position 7 is split on spaces and its first two parts are logged. With fewer
				// than two parts this throws and ends in the catch.
				String[] temp = weatherDetailSoap.a_(7)
				.toString().split(" ");
				
				Log.i("WeatherUtil", "<当前日期：>" + weatherDetailSoap.a_(3)
						.toString());
				Log.i("WeatherUtil", "<日期："  + ">" + temp[0]);
				Log.i("WeatherUtil", "<天气："  + ">" + temp[1]);
				Log.i("WeatherUtil", "<气温："  + ">" + weatherDetailSoap.a_(8)
						.toString());
				Log.i("WeatherUtil", "<风力："  + ">" + weatherDetailSoap.a_(9)
						.toString());
				Log.i("WeatherUtil", "<天气图标："  + ">" + weatherDetailSoap.a_(10)
						.toString());
				Log.i("WeatherUtil", "<天气图标："  + ">" + weatherDetailSoap.a_(11)
						.toString());
				
				// Temperatures come from positions 8, 13, 18, 23 and 28, a stride of five per day.
				firstTemp=weatherDetailSoap.a_(8).toString();
				firstIcon = getIconResourceId(weatherDetailSoap.a_(11)
						.toString());
				
				secondTemp=weatherDetailSoap.a_(13).toString();
				secondIcon = getIconResourceId(weatherDetailSoap.a_(16)
						.toString());
				
				thirdTemp=weatherDetailSoap.a_(18).toString();
				thirdIcon = getIconResourceId(weatherDetailSoap.a_(21)
						.toString());
				
				fourthTemp=weatherDetailSoap.a_(23).toString();
				fourthIcon = getIconResourceId(weatherDetailSoap.a_(25)
						.toString());
				
				fivethTemp=weatherDetailSoap.a_(28).toString();
				fivethIcon = getIconResourceId(weatherDetailSoap.a_(30)
						.toString());
				
				String curDate = weatherDetailSoap.a_(3).toString()
						.substring(0, 10);
				Log.i("WeatherUtil", "<天气网站当前日期："  + ">" + curDate);

				Calendar c = Calendar.getInstance();
				// As in getWeatherIcons, the days are counted from the service's date, not the
				// phone's.
				c.setTime(new Date(curDate));

				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

				firstday = sdf.format(c.getTime());

				c.add(Calendar.DATE, 1);
				secondday = sdf.format(c.getTime());

				c.add(Calendar.DATE, 1);
				thirdday = sdf.format(c.getTime());

				c.add(Calendar.DATE, 1);
				fourthday = sdf.format(c.getTime());

				c.add(Calendar.DATE, 1);
				fivethday = sdf.format(c.getTime());
				
			}else{
				Log.i("WeatherUtil", "出发日期不在5天之内");
			}

        }catch (Exception e)
		{
			e.printStackTrace();
		}

        Log.i("WeatherUtil", "firstday:" + firstday);
        Log.i("WeatherUtil", "天气：" + firstTemp+"--icon:"+firstIcon);
		Log.i("WeatherUtil", "secondday:" + secondday);
		Log.i("WeatherUtil", "天气：" + secondTemp+"--icon:"+secondIcon);
		Log.i("WeatherUtil", "thirdDay:" + thirdday);
		Log.i("WeatherUtil", "天气：" + thirdTemp+"--icon:"+thirdIcon);
		Log.i("WeatherUtil", "fourthDay:" + fourthday);
		Log.i("WeatherUtil", "天气：" + fourthTemp+"--icon:"+fourthIcon);
		Log.i("WeatherUtil", "fivethDay:" + fivethday);
		Log.i("WeatherUtil", "天气：" + fivethTemp+"--icon:"+fivethIcon);
		
        if (targetDay.equals(firstday))
        {
        	// The int icon is autoboxed to Integer when stored in the raw map.
        	result.put("icon", firstIcon);
        	result.put("temp", firstTemp);
        	Log.i("WeatherUtil", "return day="+firstday);
        	
        } else if (targetDay.equals(secondday))
        {
        	result.put("icon", secondIcon);
        	result.put("temp", secondTemp);
        	Log.i("WeatherUtil", "return day="+secondday);
        	
        } else if (targetDay.equals(thirdday))
        {
        	result.put("icon", thirdIcon);
        	result.put("temp", thirdTemp);
        	Log.i("WeatherUtil", "return day="+thirdday);
        	
        } else if (targetDay.equals(fourthday))
        {
        	result.put("icon", fourthIcon);
        	result.put("temp", fourthTemp);
        	Log.i("WeatherUtil", "return day="+fourthday);
        	
        } else if (targetDay.equals(fivethday))
        {
        	result.put("icon", fivethIcon);
        	result.put("temp", fivethTemp);
        	Log.i("WeatherUtil", "return day="+fivethday);
        }else{
        	result.put("icon", -1);
        	result.put("temp", "");
        	Log.i("WeatherUtil", "return day=other path");
        }
        
        return result;
	}
	

}
