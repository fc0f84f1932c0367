/*
 * Adapts the activity's orderList of maps to list rows. Position 0 inflates a blank layout and
 * position 1 a hint layout, and each later position p shows order p - 2;
 * OrderListItemClickListener applies the same offset. Each order row is inflated fresh and filled
 * from map keys: airline logo and name, date, times, airports, price, weather icons and creation
 * time. It also gets a status badge whose text and colours follow orderStatus, and a business tag
 * that is visible whenever merchantId is not "-1".
 */
package cn.net.fennonix.flight.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

class OrderListAdapter extends BaseAdapter
{

    final OrderListActivity activity;
    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;

    public OrderListAdapter(OrderListActivity activity, Context context)
    {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Example: with 3 orders this returns 5, and rows 2 to 4 show orders 0 to 2.
     */
    public int getCount()
    {
        // Two header rows precede the orders
        return activity.orderList.size()
                + 2;
    	
    }

    /**
     * Returns null for every position. Order data is reached by index into activity.orderList
     * instead.
     */
    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        // The id is the raw adapter position, header rows included.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {


        // Every branch inflates a new view and ignores the convertView passed in. Header and order
        // layouts are therefore never mixed through recycling, and no badge or tag state from an
        // earlier row carries over.
        if (position == 0)
        {
            convertView = inflater.inflate(R.layout.blankview, null);
            
        } else if (position == 1)
        {
            convertView = inflater.inflate(R.layout.order_text_choose_hint,
                    null);
           
        } else
        {

            // Position p maps to orderList entry p - 2; for example, position 2 shows the first
            // order. Each entry must be a Map with every key read below. A missing key returns
            // null, and the toString call on it throws a NullPointerException.
            Map<String, Object> bean = (Map<String, Object>) activity.orderList
                    .get(position - 2);

            convertView = inflater.inflate(R.layout.order_item_layout, null);

            TextView tx_order_number;
           

			// tx_order_number is bound to the departure-date view and receives the month and day
			// text set below.
			tx_order_number = (TextView) convertView
                    .findViewById(R.id.tx_order_depart_date);

            TextView tx_order_title = (TextView) convertView
                    .findViewById(R.id.tx_order_airline);

            TextView tx_order_state = (TextView) convertView
                    .findViewById(R.id.tx_order_depart_time);

            TextView tx_order_price = (TextView) convertView
                    .findViewById(R.id.tx_order_real_price);
            
            ImageView textMoneySymbol = (ImageView) convertView.findViewById(R.id.text_money_symbol3);


            TextView tx_order_time = (TextView) convertView
                    .findViewById(R.id.tx_order_arrive_time);

            TextView tx_order_start_address = (TextView) convertView
                    .findViewById(R.id.tx_order_depart_ariport);

            TextView tx_order_end_address = (TextView) convertView
                    .findViewById(R.id.tx_order_arrive_ariport);

            ImageView image_org_city_weather = (ImageView) convertView
                    .findViewById(R.id.image_org_city_weather);

            ImageView image_dst_city_weather = (ImageView) convertView
                    .findViewById(R.id.image_dst_city_weather);

            TextView tx_order_create_time = (TextView) convertView
                    .findViewById(R.id.tx_order_create_time2);

            TextView tx_order_status = (TextView) convertView
                    .findViewById(R.id.text_order_status_description);

            RelativeLayout tx_order_time_region = (RelativeLayout) convertView
                    .findViewById(R.id.relativell_deptime_region);

            ImageView tx_order_airline_logo = (ImageView) convertView
                    .findViewById(R.id.tx_order_airline_logo);

            TextView tx_order_airline_co = (TextView) convertView
                    .findViewById(R.id.tx_order_airline_co);
            
            
            RelativeLayout businessTag = (RelativeLayout) convertView.findViewById(R.id.busiess_tag);


            // The logo is looked up by the first two characters of the airline value; for example,
            // "AB123" looks up "AB". substring throws if the value is shorter than two characters.
            // A result of 0 leaves the layout's own background on the logo view.
            int logoResId = activity.noticeHelper.getAirlineLogo(
            		bean.get("airline").toString().substring(0, 2));
            
            if (logoResId != 0)
            {
                
                tx_order_airline_logo.setBackgroundResource(logoResId);
               
            }

            tx_order_airline_co.setText(bean.get("airlineCo").toString());
            

            // The date is built as month, localized month word, day, localized day word; for
            // example, month "5" and day "12" give "5", the month word, "12" and the day word.
            tx_order_number.setText(bean.get("month").toString()
                    + activity.resources.getString(R.string.month)
                    + bean.get("day").toString()
                    + activity.resources.getString(R.string.day));

            
            tx_order_title.setText(bean.get("airline").toString());
            tx_order_state.setText(bean.get("startTime").toString());

            // consumeType "1" shows the amount next to the money-symbol image. Any other value
            // hides that image and prefixes orderPrice with "￥".
            if(bean.get("consumeType").toString().equals("1"))
            {
                textMoneySymbol.setVisibility(View.VISIBLE);
                tx_order_price.setText(bean.get("amount").toString());
                
            }else
            {
                textMoneySymbol.setVisibility(View.GONE);
                tx_order_price.setText("￥"+bean.get("orderPrice").toString());
            }


            tx_order_time.setText(bean.get("arriveTime").toString());

            tx_order_start_address.setText(bean.get("orgAirport").toString());
            tx_order_end_address.setText(bean.get("dstAirport").toString());
            tx_order_create_time.setText(bean.get("creatTime").toString());
            
                       
            // Both weather values must be Integer resource ids; a null value throws on unboxing.
            // -1 hides the icon with INVISIBLE, which keeps its space in the row, and any other
            // value becomes the background.
            int resId = (Integer) bean.get("orgWeatherIcon");
        
            int resId2 = (Integer) bean.get("dstWeatherIcon");
            if(resId == -1)
            	image_org_city_weather.setVisibility(View.INVISIBLE);
            
            else
            {
            	image_org_city_weather.setVisibility(View.VISIBLE);
            	image_org_city_weather.setBackgroundResource(resId);
            }

            if(resId2 == -1)
            	image_dst_city_weather.setVisibility(View.INVISIBLE);
            
            else
            {
            	image_dst_city_weather.setVisibility(View.VISIBLE);
            
            	image_dst_city_weather.setBackgroundResource(resId2);
            }


            // Each status branch sets the badge's visibility, text, text colour and background.
            // All branches except "0" use rgb(51, 51, 51) text on status_bar_gray, and "0" uses
            // white text on status_bar_yellow.
            String orderStatus = bean.get("orderStatus").toString();

            if ("0".equals(orderStatus))
            {

                tx_order_status.setVisibility(View.VISIBLE);
                tx_order_status.setTextColor(Color.WHITE);
                tx_order_status
                        .setBackgroundResource(R.drawable.status_bar_yellow);

                // In status "0", merchantId also picks the badge text. "-1" shows the non-payment
                // string with the tag hidden, and any other value shows "待审核" with the tag
                // visible.
                if (bean.get("merchantId").toString().equals("-1"))
                {
                    businessTag.setVisibility(View.GONE);
                    tx_order_status
                            .setText(R.string.ticket_non_payment);
                } else
                {
                    
                	businessTag.setVisibility(View.VISIBLE);

                    tx_order_status.setText("待审核");
                }

            } else if ("2".equals(orderStatus)
                    || "1".equals(orderStatus))
            {

                // Statuses "1" and "2" share the waiting label.
                tx_order_status.setVisibility(View.VISIBLE);
                tx_order_status.setText(R.string.ticket_waiting);
                tx_order_status.setTextColor(Color.rgb(51, 51, 51));
                tx_order_status
                        .setBackgroundResource(R.drawable.status_bar_gray);

                
                if (bean.get("merchantId").toString().equals("-1"))
                {
                	businessTag.setVisibility(View.GONE);
                } else
                {
                	businessTag.setVisibility(View.VISIBLE);
                }

            } else if ("3".equals(orderStatus))
            {

                tx_order_status.setVisibility(View.VISIBLE);
                tx_order_status.setText(R.string.ticket_has_completed);
                tx_order_status.setTextColor(Color.rgb(51, 51, 51));
                tx_order_status
                        .setBackgroundResource(R.drawable.status_bar_gray);

                if (bean.get("merchantId").toString().equals("-1"))
                {
                	businessTag.setVisibility(View.GONE);
                } else
                {
                	businessTag.setVisibility(View.VISIBLE);
                }


            } else if ("8".equals(orderStatus)
                    || "9".equals(orderStatus)
                    || "10".equals(orderStatus))
            {

                // Statuses "8", "9" and "10" all show the refunded label.
                // OrderDetailPayClickListener sends these statuses to the refund screen.
                tx_order_status.setVisibility(View.VISIBLE);
                tx_order_status.setText(R.string.ticket_has_refunded);
                tx_order_status.setTextColor(Color.rgb(51, 51, 51));
                tx_order_status
                        .setBackgroundResource(R.drawable.status_bar_gray);

                if (bean.get("merchantId").toString().equals("-1"))
                {
                	businessTag.setVisibility(View.GONE);
                } else
                {
                	businessTag.setVisibility(View.VISIBLE);
                }


            } else if ("12".equals(orderStatus))
            {

                tx_order_status.setVisibility(View.VISIBLE);
                tx_order_status.setText(R.string.text_refund_fail);
                tx_order_status.setTextColor(Color.rgb(51, 51, 51));
                tx_order_status
                        .setBackgroundResource(R.drawable.status_bar_gray);

                if (bean.get("merchantId").toString().equals("-1"))
                {
                	businessTag.setVisibility(View.GONE);
                } else
                {
                	businessTag.setVisibility(View.VISIBLE);

                }


            } else if ("-1".equals(orderStatus)
                    || "7".equals(orderStatus))
            {

                tx_order_status.setVisibility(View.VISIBLE);
                // This branch and the "4" branch below set literal text instead of a string
                // resource.
                tx_order_status.setText("退票中");
                tx_order_status.setTextColor(Color.rgb(51, 51, 51));
                tx_order_status
                        .setBackgroundResource(R.drawable.status_bar_gray);

                if (bean.get("merchantId").toString().equals("-1"))
                {
                	businessTag.setVisibility(View.GONE);
                } else
                {
                	businessTag.setVisibility(View.VISIBLE);
                }

            } else if ("4".equals(orderStatus))
            {

                tx_order_status.setVisibility(View.VISIBLE);
                tx_order_status.setText("出票失败");
                tx_order_status.setTextColor(Color.rgb(51, 51, 51));
                tx_order_status
                        .setBackgroundResource(R.drawable.status_bar_gray);

                if (bean.get("merchantId").toString().equals("-1"))
                {
                	businessTag.setVisibility(View.GONE);
                } else
                {
                	businessTag.setVisibility(View.VISIBLE);
                }

            } else
            {

                // Unlisted statuses, such as "5" or "11", hide the badge with INVISIBLE but still
                // set the business tag from merchantId.
                tx_order_status.setVisibility(View.INVISIBLE);

                if (bean.get("merchantId").toString().equals("-1"))
                {
                	businessTag.setVisibility(View.GONE);
                } else
                {
                	businessTag.setVisibility(View.VISIBLE);
                }

            }

        }

        // For positions 0 and 1 this is the bare header layout inflated above.
        return convertView;
    }

}
