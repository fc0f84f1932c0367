package cn.net.fennonix.flight.net;

import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestUtil {
	
	public static String fetchTicketsByUserId(String user_id){
		HttpClient client = new DefaultHttpClient();
		String baseURLV2 = "http://app.flight-service.example/flight-app/WebServices/orderSearchJson/getFlightTicketsByUserId/"+user_id;
		Log.i("HttpRequestUtil", "webservice address v2.0："+baseURLV2);   	
		HttpGet httpGet = new HttpGet(baseURLV2);
		String result = null;
		try {
			HttpResponse response = client.execute(httpGet);					
			if (response.getStatusLine().getStatusCode() == 200) {
				result=EntityUtils.toString(response.getEntity(), "UTF-8");
				Log.i("HttpRequestUtil", "getTripInfo="+result);			
			}
				} catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.i("HttpRequestUtil", "getTripInfo, throw ClientProtocolException！");
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("HttpRequestUtil", "getTripInfo,throw IOException");
		}
		return result;
	}
	
	public static String fetchAvatarInfo(String loganame, String sign){
		HttpClient client=new DefaultHttpClient();
		String baseURLV2="http://service.flight-service.example/user-app/WebServices/AvatarService/Avatar/"+loganame + "/" + sign;
		Log.i("HttpRequestUtil", "webservice address v2.0："+baseURLV2);   
		HttpGet httpGet= new HttpGet(baseURLV2);
		String result=null;
		try{
			HttpResponse response = client.execute(httpGet);
			if(response.getStatusLine().getStatusCode() == 200){
				result=EntityUtils.toString(response.getEntity(),"UTF-8");
				Log.i("HttpRequestUtil", "getParterInfo="+result);
				
			}
		} catch (ClientProtocolException e){
			e.printStackTrace();
			Log.i("HttpRequestUtil", "getParterInfo, throw ClientProtocolException");
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("HttpRequestUtil", "getParterInfo,throw IOException");
		}
		return result;
	}
	
	public static String updateTicketOpenInfo(String user_id,String order_id,String open){		
		HttpClient client=new DefaultHttpClient();		
		String baseURLV2="http://app.flight-service.example/flight-app/WebServices/orderSearchJson/updateFlightTicketOpenInfo/"+user_id+"/"+order_id+"/"+open;		
	    Log.i("HttpRequestUtil", "webservice address v2.0："+baseURLV2);   
	    HttpGet httpGet= new HttpGet(baseURLV2);
	    String result=null;
		
          try{
        	  HttpResponse response=client.execute(httpGet);
               if(response.getStatusLine().getStatusCode()==200)
               {
            	   result=EntityUtils.toString(response.getEntity(),"UTF-8");
            	   Log.i("HttpRequestUtil", "openInfoToOthers="+result);
               }
            } catch(ClientProtocolException e){
        	e.printStackTrace();
        	Log.i("HttpRequestUtil", "openInfoToOthers,throw ClientProtocolException");
            } catch(IOException e){
        	e.printStackTrace();
        	Log.i("HttpRequestUtil", "openInfoToOthers,throw IOException");
            }
		return result;
	}
	
	
	
	public static Map parseOrderInfo(String orderInfo){
		//按订单号(orderInfo)取订单详情并解析出来
		String city_code="--";
		String[] friend_name=null;
		String[] friend_id=null;
		String[] friend_phone=null;
		Map user=null;
		try {
			a.b.a.h json = WebServiceClient.getOrderDetail(orderInfo);
			if(json!=null && "OK".equals(json.d("status").toString())){
				user = new HashMap();
				a.b.a.h orderdetail = (a.b.a.h) json
						.d("orderdetail");// 订单信息

				a.b.a.h allReceiptTicketVo = (a.b.a.h) orderdetail
						.d("allReceiptTicketVo");// 乘机人信息

				int people_count = allReceiptTicketVo.a_();// 乘机人数
				Log.i("getOrderInfo", "people_count=" + people_count);
				friend_name = new String[people_count];
				friend_id = new String[people_count];
				friend_phone = new String[people_count];
				for (int i = 0; i < people_count; i++) {

					a.b.a.h creditPayInfo = (a.b.a.h) allReceiptTicketVo
							.a_(i);

					a.b.a.h creditPayInfoTicket = (a.b.a.h) creditPayInfo
							.d("flightTicketVo");
					
					friend_name[i]=creditPayInfoTicket.d("passenger_name").toString();				
					
					friend_id[i]=creditPayInfoTicket.d("passenger_identification").toString();
					
					
					friend_phone[i]=creditPayInfoTicket.d("passenger_mobile").toString();
					
					
				}
				
				a.b.a.h payInfo = (a.b.a.h) allReceiptTicketVo
						.a_(0);

				a.b.a.h creditPayInfoTicket = (a.b.a.h) payInfo
						.d("flightTicketVo");

				 city_code = creditPayInfoTicket.d("dst").toString();		
			}
			Log.i("getOrderInfo", "city_code="+city_code);
			if (user != null) {
				user.put("city",city_code);
		        user.put("friendName",friend_name);
		        user.put("friendId", friend_id);
		        user.put("friendPhone", friend_phone);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
        return user;
		
		
	}
	
	public static List parseTripInfo(String input){
       //将服务器返回的json数据解析出来            
		List list_trip = new ArrayList();
		try{
			if(input!=null){
				JSONObject reader = new JSONObject(input);
				JSONObject returnTicketInfo = reader.getJSONObject("returnTicketInfo");
				String jtstatus = returnTicketInfo.getString("status");
				if(!jtstatus.equals("OK")){
					return null;	
				}
				
				JSONArray arrForTickets = null;
				JSONObject map = null;
				try {
					arrForTickets = returnTicketInfo.getJSONArray("tickets");
				} catch (Exception e) {
					// tickets 可能是单个对象而不是数组
					if (e.getClass().equals(JSONException.class)) {
						map = returnTicketInfo.getJSONObject("tickets");
						
						
					}
				}
				if(arrForTickets != null ){
						for(int i= 0;i < arrForTickets.length();i++) {
							JSONObject jo =arrForTickets.getJSONObject(i);
							Map<String,Object> map2 =  new HashMap<String,Object>();
							String jairline = jo.getString("airline");
							String jstartTime = jo.getString("startTime");
							String num  = jstartTime.substring(5, 7);
							String num1 = jstartTime.substring(8, 10);
							String num2 = jstartTime.substring(0, 4);
							String jdate2 = jstartTime.substring(0, 10);
							String jdate3 = num2+num+num1;
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
							Date ticketDate = sdf.parse(jstartTime);
							String jopen = jo.getString("open");
							String jorderId = jo.getString("orderId");
							String ticketNumber ="--";
							if(!jo.isNull("ticket_number")){
								ticketNumber = jo.getString("ticket_number");								
							}
							map2.put("airline", jairline);
							map2.put("date", jdate2);
							map2.put("open", jopen);
							map2.put("orderId", jorderId);
							map2.put("date3", jdate3);
							map2.put("dateTime", ticketDate);
							map2.put("ticketNumber", ticketNumber);
							Log.i("parseTrip", "airline="+jairline);
							Log.i("parseTrip", "date2="+jdate2);
							Log.i("parseTrip", "date3="+jdate3);
							Log.i("parseTrip", "open="+jopen);
							Log.i("parseTrip", "orderId="+jorderId);
							Log.i("parseTrip", "ticketNumber="+ticketNumber);
							list_trip.add(map2);
						}
						return list_trip;
				}else if(map != null){
						JSONObject jo = map;
						Map<String,Object> map2 =  new HashMap<String,Object>();
						String jairline1 = jo.getString("airline");
						String jstartTime1 = jo.getString("startTime");
						String num  = jstartTime1.substring(5, 7);
						String num1 = jstartTime1.substring(8, 10);
						String num2 = jstartTime1.substring(0, 4);
						String jdate2 = jstartTime1.substring(0, 10);
						String jdate3 = num2+num+num1;
						String jopen = jo.getString("open");
						String jorderId = jo.getString("orderId");
						String ticketNumber ="--";
						if(!jo.isNull("ticket_number")){
							ticketNumber = jo.getString("ticket_number");						
						}
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						map2.put("dateTime", sdf.parse(jstartTime1));
						map2.put("airline", jairline1);
						map2.put("date", jdate2);
						map2.put("date3", jdate3);
						map2.put("open", jopen);
						map2.put("orderId", jorderId);
						map2.put("ticketNumber", ticketNumber);
						Log.i("parseTrip", "airline="+jairline1);
						Log.i("parseTrip", "date2="+jdate2);
						Log.i("parseTrip", "date3="+jdate3);
						Log.i("parseTrip", "open="+jopen);
						Log.i("parseTrip", "orderId="+jorderId);
						Log.i("parseTrip", "ticketNumber="+ticketNumber);
						list_trip.add(map2);
						return list_trip;
				}
			}
		}catch(JSONException e){
	  	   e.printStackTrace();		  	  	  
		}catch(Exception e){
		   e.printStackTrace();	
		}
		return null;
		
	}
	
	public static List parseParterInfo(String input){
		//将服务器返回的json数据解析出来
		List list_parter =new ArrayList();
				
		Log.i("parseParter", "parterInfo = "+input);
		try{
			
			JSONObject jsonObject = new JSONObject(input);
			JSONObject js2 = jsonObject.getJSONObject("stringVo");
			String ljsonStr = js2.getString("result"); 
			JSONArray lJsonArr = new JSONArray(ljsonStr);	
			Log.i("parseParter", "jsonArray.length="+lJsonArr.length());
			if(lJsonArr.length()>0){
				for(int i=0;i <lJsonArr.length();i++){
        			JSONObject jo = (JSONObject)lJsonArr.getJSONObject(i);
        			Map<String,String> map = new HashMap<String,String>();
				    String name = jo.isNull("n")?"":jo.getString("n");
				    String photo = jo.isNull("i")?"":jo.getString("i");
				    String city = jo.isNull("c")?"":jo.getString("c");
				    String sex= jo.isNull("s")?"":jo.getString("s");
				    String age= jo.isNull("a")?"":jo.getString("a");
				    map.put("name", name);
				    map.put("photo", photo);
				    map.put("city", city);
				    map.put("sex", sex);
				    map.put("year", age);
				    list_parter.add(map);
        		}
				return list_parter;
			}
			return list_parter;
			
			
		}catch(Exception e){
		
		e.printStackTrace();
		Log.i("parseParter", "Exception Message = "+e.getMessage());
		}
		return null;
	}

}
