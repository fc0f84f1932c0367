package cn.net.fennonix.flight.net;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.method.TravelInfo;
import cn.net.fennonix.flight.utils.AppConfig;

import java.util.ArrayList;

public class FeeCalculator {
	Context context;
	public FeeCalculator(Context ctx){
		context=ctx;
	}

	public int parseBuildFee(String buildPrice){
		int buildFee=0;
		Log.d("LL"," fee detail buildFee = "+buildPrice);
		try{
			buildFee=Integer.valueOf(buildPrice);
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(context,"机建费解析转码错误", Toast.LENGTH_SHORT).show();
		}		
		Log.d("LL"," fee detail buildPrice = "+buildFee);
		return buildFee;
	}

	public int getAdderPrice(String type,int passengerCount){
		int price=0;
		Log.d("LL"," fee detail adderType = "+type);
		Log.d("LL"," fee detail ticketNum = "+passengerCount);
		if(type.equals("4")||type.equals("5")||type.equals("6")||type.equals("7")){
			if(type.equals("4")||type.equals("5")){
				price=10*passengerCount;
			}else if(type.equals("6")||type.equals("7")){
				price=15*passengerCount;
			}
		}	
		Log.d("LL"," fee detail adderPrice = "+price);
		return price;
	}

	public int getInsuranceFee(ArrayList listPas){
		int insuranceSum=0;
		if(listPas.size()==0){
		}else{
			int[] childFee=new int[7];//only the first six entries are summed
			for(int i=0;i<listPas.size()-1;i++){				
				int age=0;
				try{
					age=Integer.valueOf(((TravelInfo)listPas.get(i)).getInsurance());
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(context, "解析乘机人保险转码异常", Toast.LENGTH_SHORT).show();
				}

				childFee[i]=20*age;
			}
			insuranceSum=childFee[0]+childFee[1]+childFee[2]+childFee[3]+childFee[4]+childFee[5];
		}
		return insuranceSum;
	}

	public void showPassengerIcons(Window dialog){	
		ImageView imgPas1=(ImageView)dialog.findViewById(R.id.fee_detail_pas1);
		ImageView imgPas2=(ImageView)dialog.findViewById(R.id.fee_detail_pas2);
		ImageView imgPas3=(ImageView)dialog.findViewById(R.id.fee_detail_pas3);
		ImageView imgPas4=(ImageView)dialog.findViewById(R.id.fee_detail_pas4);
		ImageView imgPas5=(ImageView)dialog.findViewById(R.id.fee_detail_pas5);
		ImageView imgPas6=(ImageView)dialog.findViewById(R.id.fee_detail_pas6);

		if(AppConfig.passengerCount==1){		//1人
			imgPas1.setVisibility(View.VISIBLE);
			imgPas2.setVisibility(View.GONE);
			imgPas3.setVisibility(View.GONE);
			imgPas4.setVisibility(View.GONE);
			imgPas5.setVisibility(View.GONE);
			imgPas6.setVisibility(View.GONE);
		}else if(AppConfig.passengerCount==2){	//2人
			imgPas1.setVisibility(View.VISIBLE);
			imgPas2.setVisibility(View.VISIBLE);
			imgPas3.setVisibility(View.GONE);
			imgPas4.setVisibility(View.GONE);
			imgPas5.setVisibility(View.GONE);
			imgPas6.setVisibility(View.GONE);
		}else if(AppConfig.passengerCount==3){	//3人
			imgPas1.setVisibility(View.VISIBLE);
			imgPas2.setVisibility(View.VISIBLE);
			imgPas3.setVisibility(View.VISIBLE);
			imgPas4.setVisibility(View.GONE);
			imgPas5.setVisibility(View.GONE);
			imgPas6.setVisibility(View.GONE);
		}else if(AppConfig.passengerCount==4){	//4人
			imgPas1.setVisibility(View.VISIBLE);
			imgPas2.setVisibility(View.VISIBLE);
			imgPas3.setVisibility(View.VISIBLE);
			imgPas4.setVisibility(View.VISIBLE);
			imgPas5.setVisibility(View.GONE);
			imgPas6.setVisibility(View.GONE);
		}else if(AppConfig.passengerCount==5){	//5人
			imgPas1.setVisibility(View.VISIBLE);
			imgPas2.setVisibility(View.VISIBLE);
			imgPas3.setVisibility(View.VISIBLE);
			imgPas4.setVisibility(View.VISIBLE);
			imgPas5.setVisibility(View.VISIBLE);
			imgPas6.setVisibility(View.GONE);
		}else if(AppConfig.passengerCount==6){	//6人
			imgPas1.setVisibility(View.VISIBLE);
			imgPas2.setVisibility(View.VISIBLE);
			imgPas3.setVisibility(View.VISIBLE);
			imgPas4.setVisibility(View.VISIBLE);
			imgPas5.setVisibility(View.VISIBLE);
			imgPas6.setVisibility(View.VISIBLE);
		}
	}

	public void  showFeeDetail(ArrayList listAllTravelInfo,int buildPrice,int oilPrice,int ticketPrice,String tripType){
		final Dialog dialog=new Dialog(context,R.style.my_dialog);
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		Window cusomeDialog=dialog.getWindow();
		cusomeDialog.setContentView(R.layout.fee_detail_dialog);

		showPassengerIcons(cusomeDialog);

		int insuranceFee=getInsuranceFee(listAllTravelInfo);//保险费
		int tripPrice=getTripPrice(tripType);//邮寄费
		int adderPrice=getAdderPrice(AppConfig.passengerTypes[2],AppConfig.passengerCount);//附加费
		int sumfee=0;
		sumfee=ticketPrice+insuranceFee+buildPrice+oilPrice+tripPrice+adderPrice;


		TextView feeDetailTicket=(TextView)cusomeDialog.findViewById(R.id.text_fee_detail_ticket);
		TextView feeDetailInsurance=(TextView)cusomeDialog.findViewById(R.id.text_fee_detail_insurance);
		TextView feeDetailBuild=(TextView)cusomeDialog.findViewById(R.id.text_fee_detail_build);
		TextView feeDetailFuel=(TextView)cusomeDialog.findViewById(R.id.text_fee_detail_fuel);
		TextView feeDetailPost=(TextView)cusomeDialog.findViewById(R.id.text_fee_detail_receipt_post);
		TextView feeDetailAdder=(TextView)cusomeDialog.findViewById(R.id.text_fee_detail_extra_service);
		TextView feeDetailSum=(TextView)cusomeDialog.findViewById(R.id.text_fee_detail_all_price);

		feeDetailTicket.setText(""+ticketPrice);
		feeDetailInsurance.setText(""+insuranceFee);
		feeDetailBuild.setText(""+buildPrice);
		feeDetailFuel.setText(""+oilPrice);
		feeDetailPost.setText(""+tripPrice);
		feeDetailAdder.setText(""+adderPrice);
		feeDetailSum.setText(""+sumfee);

		ImageButton btnClose=(ImageButton)cusomeDialog.findViewById(R.id.image_btn_close_fee_detail);		//加载“关闭”按钮
		btnClose.setOnClickListener(new FeeDetailCloseListener(this,dialog));           //添加监听
	}

	public int parseOilFee(String oilPrice){
		int oilFee=0;
		Log.d("LL"," fee detail OilFee = "+oilPrice);
		try{
			oilFee=Integer.valueOf(oilPrice);
		}catch(Exception e){
			e.printStackTrace();			
			Toast.makeText(context,"燃油费解析转码错误", Toast.LENGTH_SHORT).show();
		}
		Log.d("LL"," fee detail oilPrice = "+oilFee);
		return oilFee;
	}

	public int getTripPrice(String tripType){
		int fee=0;
		Log.d("LL"," fee detail tripType = "+tripType);
		if(tripType.equals("3")){
			fee=20;
		}
		Log.d("LL"," fee detail tripPrice = "+fee);
		return fee;
	}
}
