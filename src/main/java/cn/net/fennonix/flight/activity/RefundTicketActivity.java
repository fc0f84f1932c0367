/*
 * Shows the tickets of the order picked on the order list, lets the user tick the ones that can
 * still be refunded, and sends the refund request. onCreate sets the layout and calls bindViews,
 * which fills up to six fixed passenger rows from the static OrderDetailActivity arrays. A
 * checkbox is shown only on a ticket whose status is none of the refund statuses. ab_init then
 * reloads the fee fields, reads the refund memo and the screen size. When the slide button is
 * released past two thirds of the screen width, onTouchEvent copies the codes flagged in
 * checkedStates into selectedTicketCodes and asks for confirmation. Both submit methods report
 * their outcome only by sending a message code to handler, after storing refundDescription when
 * the server declines.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.fennonix.flight.method.FlightApplication;
import cn.net.fennonix.flight.net.WebServiceClient;
import cn.net.fennonix.flight.utils.LoadingDialogHelper;
import cn.net.fennonix.flight.views.SlidableButton;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Screen where the user picks tickets of the current order to refund. Order data comes from the
 * static OrderListActivity.selectedOrder and OrderDetailActivity arrays, and the field initializers
 * below read them. So selectedOrder must already hold orderPrice, amount, consumeType and merchantId
 * when this activity is constructed. The layout has fixed slots for six passengers, so at most six
 * tickets can be shown.
 */
public class RefundTicketActivity extends Activity{
	
	/**
	 * Back button; bindViews gives it a CloseClickListener built with this activity.
	 */
	private Button btnBack;
	/**
	 * Container of all passenger rows; bindViews hides it when the arrays are null or their
	 * lengths disagree or fall outside 1 to 6.
	 */
	private LinearLayout layoutPassengerList;
	private RelativeLayout layoutPassenger1;
	/** 乘机人姓名item1 */
	private TextView textPassengerName1;
	private TextView textTicketCode1;
	/**
	 * An ImageView used as the tick box for row 1. bindViews hides it and shows it again only when
	 * the ticket has none of the refund status codes.
	 */
	ImageView checkBox1;
	/**
	 * Row 1's separator. It stays visible only when row 2 is shown too; the one-passenger branch
	 * hides it.
	 */
	private RelativeLayout layoutLine1;
	/** 退票状态item1 */
	private TextView textStatus1;
	private RelativeLayout layoutPassenger2;
	private TextView textPassengerName2;
	private TextView textTicketCode2;
	ImageView checkBox2;
	private RelativeLayout layoutLine2;
	private TextView textStatus2;
	private RelativeLayout layoutPassenger3;
	private TextView textPassengerName3;
	private TextView textTicketCode3;
	ImageView checkBox3;
	private RelativeLayout layoutLine3;
	private TextView textStatus3;
	private RelativeLayout layoutPassenger4;
	private TextView textPassengerName4;
	private TextView textTicketCode4;
	ImageView checkBox4;
	private RelativeLayout layoutLine4;
	private TextView textStatus4;
	private RelativeLayout layoutPassenger5;
	private TextView textPassengerName5;
	private TextView textTicketCode5;
	ImageView checkBox5;
	private RelativeLayout layoutLine5;
	private TextView textStatus5;
	private RelativeLayout layoutPassenger6;
	private TextView textPassengerName6;
	private TextView textTicketCode6;
	ImageView checkBox6;
	private TextView textStatus6;
	private TextView textTotalPrice;
	private ImageView imageFeeSign;
	TextView textRefundTicketNum;
	/**
	 * The slide-to-confirm control. onTouchEvent moves it while isDragging() is true and clears
	 * that flag on release.
	 */
	SlidableButton btnDrag;
	private ImageButton btnFeeDetail;
	/**
	 * Holds the slide button; bindViews makes it INVISIBLE, so it keeps its place in the layout
	 * but is not drawn.
	 */
	RelativeLayout layoutDragBtn;
	RelativeLayout layoutTotalPrice;
	/**
	 * One flag per row, where index k matches ticketCodes[k]. onCreate clears them all, and
	 * onTouchEvent counts the true ones to size selectedTicketCodes.
	 */
	boolean checkedStates[]=new boolean[6]; //各checkbox的选中状态
	
	/**
	 * Filled in ab_init and then used for the refund memo string and the display metrics.
	 */
	Resources resources;
	int ticketIndex;
	/** 退款备注 */
	private String refundMemo;
	
	
	/** 订单总价 */
	private String orderPrice = OrderListActivity.selectedOrder.get("orderPrice").toString();
	/** 保险费 */
	private String insuranceFee ;
	/** 民航建设费 */
	private String buildFee ;
	/** 燃油费 */
	private String oilFee ;
	/** 快递费 */
	private String receiptFee ;
	/** 服务费 */
	private String serviceFee ;
	/** 票价总额 */
	private String allTicketPrice ;
	
	
	
	/** 总费用 */
	private String amount = OrderListActivity.selectedOrder.get("amount").toString();
	/** 消费类型 */
	private String consumeType = OrderListActivity.selectedOrder.get("consumeType").toString();
	/** 乘客总数 */
	private int passengerCount;
	
	/** 乘机人姓名数组*/
	private String[] passengerNames = OrderDetailActivity.passengerNames;
	/** 退票状态数组 */
	private String[] ticketStatuses = OrderDetailActivity.ticketStatuses;
	
	/**
	 * Gate for onTouchEvent. It stays false until onCreate has run bindViews, so a touch cannot
	 * reach btnDrag while that field is still null.
	 */
	boolean touchEnabled = false;
	
	/** 票号数组 */
	private String[] ticketCodes = OrderDetailActivity.ticketCodes;
	
	/** 被选中的准备退的票号数组 */
	String[] selectedTicketCodes;
	
	/** 订单号 */
	String orderNumber;
	/** 商家ID */
	String merchantId = OrderListActivity.selectedOrder.get("merchantId").toString();
	
	/** 加载对话框 */
	LoadingDialogHelper loadingDialog = new LoadingDialogHelper();
	/** 屏幕宽 */
	private int screenWidth = 0;
	/** 屏幕高 */
	private int screenHeight = 0;
	
	/** 退款信息描述 */
	String refundDescription;
	/** 服务端无有效返回 */
	private final int msgNoResult = 2;
	private final int msgServerError = 3;
	/** 其他异常 */
	private final int msgException = 5;
	/** 连接超时 */
	private final int msgConnectTimeout = 6;
	private final int msgLoginError = 8;
	/** 读取超时 */
	private final int msgSocketTimeout = 9;
	/** 网络读写异常 */
	private final int msgIoError = 10;
	private final int msgRefundDone = 11;
	/** 退票请求返回OK */
	private final int msgRefundOk = 12;
	/** 退票请求未成功，描述见refundDescription */
	private final int msgRefundFail = 13;
	
	/** 退票状态:退票中 "7" */
	public final String statusRefunding = "7";
	/** 退票状态:退票成功 "8" */
	public final String statusRefundSuccess = "8";
	/** 退票状态:退票成功 "9" */
	public final String statusRefundDone = "9";
	/** 退票状态:退票失败 "10" */
	public final String statusRefundFail = "10";
	/** 退票状态:退票中 "-1" */
	public final String statusPending = "-1";

	/**
	 * Each outcome of submitRefundRequest and submitRefundByRange reaches the screen only as an
	 * empty message sent here. Its what value is one of the msg constants above, and RefundHandler
	 * is given this activity.
	 */
	Handler handler = new RefundHandler(this);
	
	  /**
	   * Rereads the order fields that showFeeDetailDialog displays. The length of passengerNames,
	   * or 0 when it is null, becomes passengerCount, the multiplier for the
	   * per-passenger fees.
	   */
	  private void loadOrderFields()
	  {
		  // Keys mix snake_case and camelCase, so each must match the key the order map actually
		  // holds. If get returns null for one, toString throws NullPointerException and ab_init,
		  // and with it onCreate, fails.
		  orderNumber = OrderListActivity.selectedOrder.get("order_number").toString();
		  /** 订单总价 */
		  this.orderPrice = OrderListActivity.selectedOrder.get("orderPrice").toString();
		  /** 票价总额 */
     	  this.allTicketPrice =  OrderListActivity.selectedOrder.get("all_ticket_price").toString();
	      /** 保险费 */
	      this.insuranceFee = OrderListActivity.selectedOrder.get("insuranceFee").toString();
	      /** 机场建设费 */
	      this.buildFee = OrderListActivity.selectedOrder.get("build_fee").toString();
	      /** 燃油费 */
	      this.oilFee = OrderListActivity.selectedOrder.get("oil_fee").toString();
	      /** 快递费 */
	      this.receiptFee = OrderListActivity.selectedOrder.get("receiptFee").toString();
	      /** 服务费 */
	      this.serviceFee = OrderListActivity.selectedOrder.get("serviceFee").toString();
	      /** 乘客总数*/
	      passengerCount = (passengerNames == null) ? 0 : passengerNames.length;
	      
	  }
	
	
   /**
    * Opens the fee breakdown dialog using the values loadOrderFields stored, so it needs ab_init
    * to have run first. The build and oil fees are stored per passenger and shown multiplied by
    * passengerCount. All other fees are shown as stored.
    */
   final void showFeeDetailDialog(){
	   
	   
	   Dialog localDialog;
	   Window localWindow;
	   TextView ticketFeeText;
	   TextView insuranceFeeText;
	   TextView buildFeeText;
	   TextView fuelFeeText;
	   TextView receiptPostFeeText;
	   TextView extraServiceFeeText;
	   TextView orderTotalPrice;
	   ImageButton imageBtnCloseFeeDetail;
	   
	   // Uses the my_dialog style from the app resources. The dialog is local, so each call
	   // creates and shows a new one.
	   localDialog = new Dialog(this,R.style.my_dialog);
	   localDialog.show();
	   // The back key cancels the dialog, but a touch outside it does not; the close button below
	   // is the other way out.
	   localDialog.setCancelable(true);
	   localDialog.setCanceledOnTouchOutside(false);
	   localWindow = localDialog.getWindow();
	   // The findViewById calls that follow search this content, so they must come after
	   // setContentView or they would find nothing.
	   localWindow.setContentView(R.layout.fee_detail_dialog);
	   
	   	/** 票价总额 */
		ticketFeeText = (TextView)localWindow.findViewById(R.id.text_fee_detail_ticket);
		/** 保险费 */
		insuranceFeeText = (TextView)localWindow.findViewById(R.id.text_fee_detail_insurance);
		/** 机建费 */
		buildFeeText = (TextView)localWindow.findViewById(R.id.text_fee_detail_build);
		/** 燃油费 */
		fuelFeeText = (TextView)localWindow.findViewById(R.id.text_fee_detail_fuel);
		/** 快递费 */
		receiptPostFeeText = (TextView)localWindow.findViewById(R.id.text_fee_detail_receipt_post);
    	/** 服务费 */
		extraServiceFeeText = (TextView)localWindow.findViewById(R.id.text_fee_detail_extra_service);
		/** 订单总价 */
		orderTotalPrice = (TextView)localWindow.findViewById(R.id.text_fee_detail_all_price);
		/** 关闭按钮 */
		imageBtnCloseFeeDetail = (ImageButton)localWindow.findViewById(R.id.image_btn_close_fee_detail);
		
	    ticketFeeText.setText(allTicketPrice);
	    insuranceFeeText.setText(insuranceFee);
	    // Integer.valueOf needs a whole-number string. For example, build_fee "50" with 3
	    // passengers shows "150", while a value such as "50.0" would throw NumberFormatException.
	    buildFeeText.setText(Integer.valueOf(buildFee).intValue()*passengerCount+"");
	    // Same per-passenger scaling for the oil fee: "70" with 2 passengers gives "140". An empty
	    // passengerNames array makes both products 0.
	    fuelFeeText.setText(Integer.valueOf(oilFee).intValue()*passengerCount+"");
	    receiptPostFeeText.setText(receiptFee);
	    extraServiceFeeText.setText(serviceFee);
	    orderTotalPrice.setText(orderPrice);
	    // The close listener is handed both this activity and the dialog it should act on.
	    imageBtnCloseFeeDetail.setOnClickListener(new DismissDialogListener4(this,localDialog));
	    
	    
	    		
   }
  
/**
 * Builds the request from the given order number, which shadows the orderNumber field, plus the
 * refund memo and each code in paramArrayOfString. It then calls
 * WebServiceClient.refund4TicketOrder and turns the reply or any exception into exactly one
 * handler message.
 */
final  void submitRefundRequest(final String orderNumber, String[] paramArrayOfString)
  {
	// The namespace is kept Base64-encoded and decoded with default flags. new String(b) uses the
	// platform default charset.
	byte b[]=Base64.decode("aHR0cDovL3NlcnZpY2UuY29yZS5ib3J1bi5jb20v", Base64.DEFAULT);
	final String namespace=new String(b);
	Log.i("namespace", "namespace:"+namespace);
    // Both objects share the decoded namespace. The outer one carries the name refund4TicketOrder,
    // the same name as the WebServiceClient call below.
    a.b.a.h localSoapObject = new a.b.a.h(namespace, "refund4TicketOrder");
    a.b.a.h refundVo = new a.b.a.h(namespace, "refundTicketVo");
    refundVo.b("orderNumber", orderNumber);
    // refundMemo is assigned in ab_init, so before onCreate has finished it is still null here.
    refundVo.b("refundMemo", this.refundMemo);//退票备注
    // b is called once per ticket code, each time with the same name "ticketCodes", in array
    // order. An empty array adds none. This loop runs before the try, so a null array throws out
    // of the method and sends no message.
    for (int i = 0;i<paramArrayOfString.length;i++)
      refundVo.b("ticketCodes", paramArrayOfString[i]);
    // The filled-in refundTicketVo object goes into the outer request under the name "arg0".
    localSoapObject.b("arg0", refundVo);
    try
    {
    	// Any exception from this call or from reading the reply below is caught and mapped to one
    	// message code.
    	a.b.a.h status = WebServiceClient.refund4TicketOrder(localSoapObject);
      // A null reply, or one whose toString is "anyType{}", counts as no result and ends in
      // msgNoResult.
      if ((status !=null)&&(!"anyType{}".equals(status.toString())) )  {  
    	  // Only an exact, case-sensitive "OK" counts as success. If d returns null for "status",
    	  // toString throws and the generic catch sends msgException.
    	  String k=status.d("status").toString();
    	  if(k.equals("OK")){
    		  handler.sendEmptyMessage(msgRefundOk);
    	  }
    	  else {
    		   // refundDescription is stored before the message is sent, so it is already set when
    		   // the handler gets msgRefundFail.
    		   this.refundDescription = status.d("description").toString();
    		   handler.sendEmptyMessage(this.msgRefundFail);
    		  
    		  }
    		  
        }
      else
        handler.sendEmptyMessage(msgNoResult);
    }
    catch (ConnectTimeoutException localIOException)
    {
      // ConnectTimeoutException and SocketTimeoutException are both IOExceptions. Their catches
      // must stay above the IOException catch, or the compiler rejects them as unreachable.
      localIOException.printStackTrace();
      handler.sendEmptyMessage(msgConnectTimeout);
    }
    catch (SocketTimeoutException e) {
    	e.printStackTrace();
        // Sent when the connection opened but a read timed out, unlike the connect timeout above.
        handler.sendEmptyMessage(msgSocketTimeout); 
    }
    catch (IOException localIOException_1)
    {
      // Any other I/O failure, for example a dropped connection while reading.
      localIOException_1.printStackTrace();
      handler.sendEmptyMessage(msgIoError);
    }
    catch (Exception localException)
    {
      // Last resort. It also catches runtime errors such as a NullPointerException while reading
      // fields of the reply, so every failure inside the try still sends one message.
      localException.printStackTrace();
      handler.sendEmptyMessage(msgException);
    }
  }

	  
  /**
   * Sends the refund through WebServiceClient.updateOrderAndTicket with status "-1" and the two int
   * arguments. It uses the orderNumber field set in loadOrderFields. The result handling is the
   * same as in submitRefundRequest: "OK" sends msgRefundOk, any other status fills
   * refundDescription and sends msgRefundFail, and an empty reply sends msgNoResult.
   */
  final void submitRefundByRange(String paramString, String[] paramArrayOfString, int paramInt1, int paramInt2)
   {
    try
    {
      // This call is inside the try, so its timeouts and I/O errors map to the same message codes
      // as in submitRefundRequest. paramArrayOfString is passed on as it is.
      a.b.a.h refundStatus = WebServiceClient.updateOrderAndTicket(this.orderNumber, paramArrayOfString, statusPending, paramInt1, paramInt2);
      

      // Same empty-reply test as in submitRefundRequest: null or the text "anyType{}" ends in
      // msgNoResult.
      if ((refundStatus !=null) &&(!"anyType{}".equals(refundStatus.toString()))){
    	  String k=refundStatus.d("status").toString();
    	  if(k.equals("OK")){
    		  handler.sendEmptyMessage(msgRefundOk);
    	  }
    	  else {
    		  // Stored before the message is sent, so the handler can read it when msgRefundFail
    		  // arrives.
    		  this.refundDescription = refundStatus.d("description").toString();
			  handler.sendEmptyMessage(this.msgRefundFail);
		  }
      }
      else{
          handler.sendEmptyMessage(msgNoResult);}
    }
    catch (ConnectTimeoutException localIOException)
    {
      // The timeout catches again come before the general IOException catch, as the subclass order
      // requires.
      localIOException.printStackTrace();
      handler.sendEmptyMessage(msgConnectTimeout);
    }
    catch (SocketTimeoutException e) {
    	e.printStackTrace();
        handler.sendEmptyMessage(msgSocketTimeout); 
    }
    catch (IOException localIOException_1)
    {
      localIOException_1.printStackTrace();
      handler.sendEmptyMessage(msgIoError);
    }
    catch (Exception localException)
    {
      // Catches runtime failures while reading the reply, so this method also sends exactly one
      // message on every path through the try.
      localException.printStackTrace();
      handler.sendEmptyMessage(msgException);
    }
  }
	
  
  
  /**
   * Looks up every view in order_refund_ticket, sets the total price text and the click listeners,
   * and then fills the passenger rows. The three arrays must all have the same length, from 1 to
   * 6. For example, 3 names, 3 codes and 2 statuses fall through to the last else, which hides the
   * whole list. It reads orderPrice, amount, consumeType and merchantId from the field
   * initializers, because it runs before loadOrderFields.
   */
  private void bindViews()
  {
	    this.btnBack = ((Button)findViewById(R.id.btn_back_order_detail));
	    this.layoutPassengerList = ((LinearLayout)findViewById(R.id.linearll_refund_passger_list));
	    this.layoutPassenger1 = ((RelativeLayout)findViewById(R.id.relativell_refund_passager1));
	    this.textPassengerName1 = ((TextView)findViewById(R.id.text_passager_refund_name_item1));
	    this.textTicketCode1 = ((TextView)findViewById(R.id.text_passager_refund_phone_item1));
	    this.checkBox1 = ((ImageView)findViewById(R.id.checkbox_refund_1));
	    this.layoutLine1 = ((RelativeLayout)findViewById(R.id.relative_refund_line1));
	    this.textStatus1 = ((TextView)findViewById(R.id.text_refund_ticket_status_1));
	    this.layoutPassenger2 = ((RelativeLayout)findViewById(R.id.relativell_refund_passager2));
	    this.textPassengerName2 = ((TextView)findViewById(R.id.text_passager_refund_name_item2));
	    this.textTicketCode2 = ((TextView)findViewById(R.id.text_passager_refund_phone_item2));
	    this.checkBox2 = ((ImageView)findViewById(R.id.checkbox_refund_2));
	    this.layoutLine2 = ((RelativeLayout)findViewById(R.id.relative_refund_line2));
	    this.textStatus2 = ((TextView)findViewById(R.id.text_refund_ticket_status_2));
	    this.layoutPassenger3 = ((RelativeLayout)findViewById(R.id.relativell_refund_passager3));
	    this.textPassengerName3 = ((TextView)findViewById(R.id.text_passager_refund_name_item3));
	    this.textTicketCode3 = ((TextView)findViewById(R.id.text_passager_refund_phone_item3));
	    this.checkBox3 = ((ImageView)findViewById(R.id.checkbox_refund_3));
	    this.layoutLine3 = ((RelativeLayout)findViewById(R.id.relative_refund_line3));
	    this.textStatus3 = ((TextView)findViewById(R.id.text_refund_ticket_status_3));
	    this.layoutPassenger4 = ((RelativeLayout)findViewById(R.id.relativell_refund_passager4));
	    this.textPassengerName4 = ((TextView)findViewById(R.id.text_passager_refund_name_item4));
	    this.textTicketCode4 = ((TextView)findViewById(R.id.text_passager_refund_phone_item4));
	    this.checkBox4 = ((ImageView)findViewById(R.id.checkbox_refund_4));
	    this.layoutLine4 = ((RelativeLayout)findViewById(R.id.relative_refund_line4));
	    this.textStatus4 = ((TextView)findViewById(R.id.text_refund_ticket_status_4));
	    this.layoutPassenger5 = ((RelativeLayout)findViewById(R.id.relativell_refund_passager5));
	    this.textPassengerName5 = ((TextView)findViewById(R.id.text_passager_refund_name_item5));
	    this.textTicketCode5 = ((TextView)findViewById(R.id.text_passager_refund_phone_item5));
	    this.checkBox5 = ((ImageView)findViewById(R.id.checkbox_refund_5));
	    this.layoutLine5 = ((RelativeLayout)findViewById(R.id.relative_refund_line5));
	    this.textStatus5 = ((TextView)findViewById(R.id.text_refund_ticket_status_5));
	    this.layoutPassenger6 = ((RelativeLayout)findViewById(R.id.relativell_refund_passager6));
	    this.textPassengerName6 = ((TextView)findViewById(R.id.text_passager_refund_name_item6));
	    this.textTicketCode6 = ((TextView)findViewById(R.id.text_passager_refund_phone_item6));
	    this.checkBox6 = ((ImageView)findViewById(R.id.checkbox_refund_6));
	    this.textStatus6 = ((TextView)findViewById(R.id.text_refund_ticket_status_6));
	    this.textTotalPrice = ((TextView)findViewById(R.id.tx_order_refund_total_price));
	    this.imageFeeSign = ((ImageView)findViewById(R.id.refund_fee_sign));
	    this.textRefundTicketNum = ((TextView)findViewById(R.id.tx_refund_ticket_num));
	    this.layoutDragBtn = ((RelativeLayout)findViewById(R.id.relative_drag_btn));
	    this.btnDrag = ((SlidableButton)findViewById(R.id.btn_drag));
	    this.layoutTotalPrice = ((RelativeLayout)findViewById(R.id.relative_refund_order_total_price));
	    this.btnFeeDetail = ((ImageButton)findViewById(R.id.imagebtn_refund_fee_detail));
	    // INVISIBLE rather than GONE, so the slide area keeps its space while the total price
	    // layout is shown.
	    this.layoutDragBtn.setVisibility(View.INVISIBLE);
	    this.layoutTotalPrice.setVisibility(View.VISIBLE);
	    /** Debug Info*/
	    Log.e("strMerchantId", "strMerchantId = "+merchantId);
	    
	    
	    // The price text depends on two order fields. With merchantId "-1" and consumeType "1",
	    // amount is shown as it is and the fee sign image appears. For example, merchantId "-1",
	    // consumeType "2" and orderPrice "980" give "￥980" with the sign hidden.
	    if (merchantId.equals("-1")) {
	    	if (consumeType.equals("1")) {
	    		imageFeeSign.setVisibility(View.VISIBLE);
	    		textTotalPrice.setText(amount);
	    		
			} else {	
				imageFeeSign.setVisibility(View.GONE);
				textTotalPrice.setText("￥"+orderPrice);
			}
	    	
		} else {
			// Any merchant other than "-1" always gets the "￥"-prefixed orderPrice and no fee
			// sign.
			imageFeeSign.setVisibility(View.GONE);
			textTotalPrice.setText("￥"+orderPrice);
		}
		
	    // Every listener is constructed with this activity. Checkbox 1 uses TicketCheckListener
	    // and checkboxes 2 to 6 each have their own class.
	    this.btnFeeDetail.setOnClickListener(new RefundDetailClickListener(this));
	    this.btnBack.setOnClickListener(new CloseClickListener(this));
	    
	    this.checkBox1.setOnClickListener(new TicketCheckListener(this));
	    
		this.checkBox2.setOnClickListener(new RefundCheckBox2Listener(this));
		
		this.checkBox3.setOnClickListener(new RefundCheckBox3Listener(this));
		
		this.checkBox4.setOnClickListener(new RefundCheckBox4Listener(this));
		
		this.checkBox5.setOnClickListener(new RefundCheckBox5Listener(this));
		
		this.checkBox6.setOnClickListener(new RefundCheckBox6Listener(this));
		
	    // If any of the three arrays is null, the list is hidden and no row is filled. The fee and
	    // back listeners set above still work.
	    if ((this.passengerNames == null) || (this.ticketCodes == null)||(this.ticketStatuses == null))
	    {
	      Log.i("Bug", "strPassageName为null！ or strTicketCodes为null！");
	      this.layoutPassengerList.setVisibility(View.GONE);
	      return;
	    }else if (6 == this.passengerNames.length && 6 == this.ticketCodes.length &&6 == this.ticketStatuses.length)
	    {
	      Log.i("DebugInfo", "strTicketStatus.length：6");
	      this.layoutPassengerList.setVisibility(View.VISIBLE);
	      this.layoutPassenger1.setVisibility(View.VISIBLE);
	      this.textPassengerName1.setText(this.passengerNames[0]);
	      this.textTicketCode1.setText(this.ticketCodes[0]);
	      this.layoutLine1.setVisibility(View.VISIBLE);
	      
	      // All checkboxes are hidden first. Each row's status chain shows its box again only in
	      // the final else, so only tickets with no refund status can be ticked.
	      this.checkBox1.setVisibility(View.GONE);
	      this.checkBox2.setVisibility(View.GONE);
	     	  this.checkBox3.setVisibility(View.GONE);
	       this.checkBox4.setVisibility(View.GONE);
	       this.checkBox5.setVisibility(View.GONE);
	       this.checkBox6.setVisibility(View.GONE);
	       Log.e("!!!!!!!!!!!strTicketStatus[0]", "strTicketStatus[0] = "+ticketStatuses[0]);
	       // Status codes map to texts: "7" shows the refunding resource, "8" and "9" the success
	       // text, "10" the failure text, and "-1" a literal refunding text. Any other value, for
	       // example "0", hides the status and shows the checkbox.
	       if (statusRefunding.equals(ticketStatuses[0]))
	        {
	          this.textStatus1.setText(R.string.text_refunding);
	          this.textStatus1.setVisibility(View.VISIBLE);
	        }
	      else if ((statusRefundSuccess.equals(ticketStatuses[0]))||(statusRefundDone.equals(ticketStatuses[0])))
	        {
	          this.textStatus1.setText(R.string.text_refund_success);
	          this.textStatus1.setVisibility(View.VISIBLE);
	        }
	      else if (statusRefundFail.equals(ticketStatuses[0]))
	        {
	          this.textStatus1.setText(R.string.text_refund_fail);
	          this.textStatus1.setVisibility(View.VISIBLE);
	        } else if (statusPending.equals(ticketStatuses[0]))
	        {
	          // The pending code "-1" uses an inline Chinese string instead of a string resource,
	          // so it is not translated with the app's resources.
	          this.textStatus1.setText("退票中");
	          this.textStatus1.setVisibility(View.VISIBLE);
	        } 
	       else
	        {
	          this.textStatus1.setVisibility(View.GONE);
	          this.checkBox1.setVisibility(View.VISIBLE);
	        }
	      
	      
	      // Rows 2 to 6 repeat row 1's pattern, each with its own index into the three arrays.
	      this.layoutPassenger2.setVisibility(View.VISIBLE);
	      this.textPassengerName2.setText(this.passengerNames[1]);
	        this.textTicketCode2.setText(this.ticketCodes[1]);
	        this.layoutLine2.setVisibility(View.VISIBLE);
	      Log.e("strTicketStatus[1]", "strTicketStatus[0] = "+ticketStatuses[1]);
	        if (statusRefunding.equals(ticketStatuses[1]))
	        {
	          this.textStatus2.setText(R.string.text_refunding);
	          this.textStatus2.setVisibility(View.VISIBLE);
	        }
	        else if ((statusRefundSuccess.equals(ticketStatuses[1]))||(statusRefundDone.equals(ticketStatuses[1])))
	        {
	          this.textStatus2.setText(R.string.text_refund_success);
	          this.textStatus2.setVisibility(View.VISIBLE);
	        }
	        else if (statusRefundFail.equals(ticketStatuses[1]))
	        {
	          this.textStatus2.setText(R.string.text_refund_fail);
	          this.textStatus2.setVisibility(View.VISIBLE);
	        } else if (statusPending.equals(ticketStatuses[1]))
	        {
	          this.textStatus2.setText("退票中");
	          this.textStatus2.setVisibility(View.VISIBLE);
	        } else
	        {
	          this.textStatus2.setVisibility(View.GONE);
	          this.checkBox2.setVisibility(View.VISIBLE);
	        }
	      
	        this.layoutPassenger3.setVisibility(View.VISIBLE);
	      this.textPassengerName3.setText(this.passengerNames[2]);
	      this.textTicketCode3.setText(this.ticketCodes[2]);
	      this.layoutLine3.setVisibility(View.VISIBLE);
	      Log.e("strTicketStatus[2]", "strTicketStatus[0] = "+ticketStatuses[2]);
	        if (statusRefunding.equals(ticketStatuses[2])) {
	        this.textStatus3.setText(R.string.text_refunding);
	        this.textStatus3.setVisibility(View.VISIBLE);
	      } else if ((statusRefundSuccess.equals(ticketStatuses[2]))||(statusRefundDone.equals(ticketStatuses[2]))) {
	        this.textStatus3.setText(R.string.text_refund_success);
	        this.textStatus3.setVisibility(View.VISIBLE);
	      } else if (statusRefundFail.equals(ticketStatuses[2])) {
	        this.textStatus3.setText(R.string.text_refund_fail);
	        this.textStatus3.setVisibility(View.VISIBLE);
	      } else if (statusPending.equals(ticketStatuses[2]))
	        {
	          this.textStatus3.setText("退票中");
	          this.textStatus3.setVisibility(View.VISIBLE);
	        }
	      else {
	        this.textStatus3.setVisibility(View.GONE);
	        this.checkBox3.setVisibility(View.VISIBLE);
	      }
	      this.layoutPassenger4.setVisibility(View.VISIBLE);
	      this.textPassengerName4.setText(this.passengerNames[3]);
	        this.textTicketCode4.setText(this.ticketCodes[3]);
	        this.layoutLine4.setVisibility(View.VISIBLE);
	      Log.e("strTicketStatus[3]", "strTicketStatus[0] = "+ticketStatuses[3]);
	        if (statusRefunding.equals(ticketStatuses[3]))
	        {
	          this.textStatus4.setText(R.string.text_refunding);
	          this.textStatus4.setVisibility(View.VISIBLE);
	        }
	        else if ((statusRefundSuccess.equals(ticketStatuses[3]))||(statusRefundDone.equals(ticketStatuses[3])))
	        {
	          this.textStatus4.setText(R.string.text_refund_success);
	          this.textStatus4.setVisibility(View.VISIBLE);
	        }
	        else if (statusRefundFail.equals(ticketStatuses[3]))
	        {
	          this.textStatus4.setText(R.string.text_refund_fail);
	          this.textStatus4.setVisibility(View.VISIBLE);
	        } else if (statusPending.equals(ticketStatuses[3]))
	        {
	          this.textStatus4.setText("退票中");
	          this.textStatus4.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	          this.textStatus4.setVisibility(View.GONE);
	          this.checkBox4.setVisibility(View.VISIBLE);
	        }
	      this.layoutPassenger5.setVisibility(View.VISIBLE);
	      this.textPassengerName5.setText(this.passengerNames[4]);
	      this.textTicketCode5.setText(this.ticketCodes[4]);
	      this.layoutLine5.setVisibility(View.VISIBLE);
	      Log.e("strTicketStatus[4]", "strTicketStatus[0] = "+ticketStatuses[4]);
	        if (statusRefunding.equals(ticketStatuses[4]))
	        {
	          this.textStatus5.setText(R.string.text_refunding);
	          this.textStatus5.setVisibility(View.VISIBLE);
	        }
	        else if ((statusRefundSuccess.equals(ticketStatuses[4]))||(statusRefundDone.equals(ticketStatuses[4])))
	        {
	          this.textStatus5.setText(R.string.text_refund_success);
	          this.textStatus5.setVisibility(View.VISIBLE);
	        }
	        else if (statusRefundFail.equals(ticketStatuses[4]))
	        {
	          this.textStatus5.setText(R.string.text_refund_fail);
	          this.textStatus5.setVisibility(View.VISIBLE);
	        }	        
	        else if (statusPending.equals(ticketStatuses[4]))
	        {
	          this.textStatus5.setText("退票中");
	          this.textStatus5.setVisibility(View.VISIBLE);
	        } else
	        {
	          this.textStatus5.setVisibility(View.GONE);
	          this.checkBox5.setVisibility(View.VISIBLE);
	        }
	      // Row 6 has no separator field, because no row can follow it.
	      this.layoutPassenger6.setVisibility(View.VISIBLE);
	        this.textPassengerName6.setText(this.passengerNames[5]);
	      this.textTicketCode6.setText(this.ticketCodes[5]);
	      Log.e("strTicketStatus[5]", "strTicketStatus[0] = "+ticketStatuses[5]);
	        if (statusRefunding.equals(ticketStatuses[5]))
	        {
	          this.textStatus6.setText(R.string.text_refunding);
	          this.textStatus6.setVisibility(View.VISIBLE);
	        }
	        else if ((statusRefundSuccess.equals(ticketStatuses[5]))||(statusRefundDone.equals(ticketStatuses[5])))
	        {
	          this.textStatus6.setText(R.string.text_refund_success);
	          this.textStatus6.setVisibility(View.VISIBLE);
	        }
	        else if (statusRefundFail.equals(ticketStatuses[5]))
	        {
	          this.textStatus6.setText(R.string.text_refund_fail);
	          this.textStatus6.setVisibility(View.VISIBLE);
	        }	        
	        else if (statusPending.equals(ticketStatuses[5]))
	        {
	          this.textStatus6.setText("退票中");
	          this.textStatus6.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	          this.textStatus6.setVisibility(View.GONE);
	          this.checkBox6.setVisibility(View.VISIBLE);
	        }
	      // Returning here skips every shorter-length branch below.
	      return;
	    }  
	    
	    else if (5 == this.passengerNames.length && 5 == this.ticketCodes.length &&5 == this.ticketStatuses.length)
	    {
	      Log.i("DebugInfo", "strTicketStatus.length：5");
	      this.layoutPassengerList.setVisibility(View.VISIBLE);
	      this.layoutPassenger1.setVisibility(View.VISIBLE);
	      this.textPassengerName1.setText(this.passengerNames[0]);
	      this.textTicketCode1.setText(this.ticketCodes[0]);
	      this.layoutLine1.setVisibility(View.VISIBLE);
	      this.checkBox1.setVisibility(View.GONE);
	      this.checkBox2.setVisibility(View.GONE);
	      this.checkBox3.setVisibility(View.GONE);
	     this.checkBox4.setVisibility(View.GONE);
	     this.checkBox5.setVisibility(View.GONE);
	     
	     if (statusRefunding.equals(ticketStatuses[0]))
	        {
	          this.textStatus1.setText(R.string.text_refunding);
	          this.textStatus1.setVisibility(View.VISIBLE);
	        }
	      else if ((statusRefundSuccess.equals(ticketStatuses[0]))||(statusRefundDone.equals(ticketStatuses[0])))
	        {
	          this.textStatus1.setText(R.string.text_refund_success);
	          this.textStatus1.setVisibility(View.VISIBLE);
	        }
	      else if (statusRefundFail.equals(ticketStatuses[0]))
	        {
	          this.textStatus1.setText(R.string.text_refund_fail);
	          this.textStatus1.setVisibility(View.VISIBLE);
	        } else if (statusPending.equals(ticketStatuses[0]))
	        {
	          this.textStatus1.setText("退票中");
	          this.textStatus1.setVisibility(View.VISIBLE);
	        }
	      
	     else
	        {
	          this.textStatus1.setVisibility(View.GONE);
	          this.checkBox1.setVisibility(View.VISIBLE);
	        }
	      
	      
	      this.layoutPassenger2.setVisibility(View.VISIBLE);
	      this.textPassengerName2.setText(this.passengerNames[1]);
	        this.textTicketCode2.setText(this.ticketCodes[1]);
	        this.layoutLine2.setVisibility(View.VISIBLE);
	        
	      if (statusRefunding.equals(ticketStatuses[1]))
	        {
	          this.textStatus2.setText(R.string.text_refunding);
	          this.textStatus2.setVisibility(View.VISIBLE);
	        }
	        else if ((statusRefundSuccess.equals(ticketStatuses[1]))||(statusRefundDone.equals(ticketStatuses[1])))
	        {
	          this.textStatus2.setText(R.string.text_refund_success);
	          this.textStatus2.setVisibility(View.VISIBLE);
	        }
	        else if (statusRefundFail.equals(ticketStatuses[1]))
	        {
	          this.textStatus2.setText(R.string.text_refund_fail);
	          this.textStatus2.setVisibility(View.VISIBLE);
	        } else if (statusPending.equals(ticketStatuses[1]))
	        {
	          this.textStatus2.setText("退票中");
	          this.textStatus2.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	          this.textStatus2.setVisibility(View.GONE);
	          this.checkBox2.setVisibility(View.VISIBLE);
	        }
	        
	      
	      this.layoutPassenger3.setVisibility(View.VISIBLE);
	      this.textPassengerName3.setText(this.passengerNames[2]);
	      this.textTicketCode3.setText(this.ticketCodes[2]);
	      this.layoutLine3.setVisibility(View.VISIBLE);
	      if (statusRefunding.equals(ticketStatuses[2])) {
	        this.textStatus3.setText(R.string.text_refunding);
	        this.textStatus3.setVisibility(View.VISIBLE);
	      } else if ((statusRefundSuccess.equals(ticketStatuses[2]))||(statusRefundDone.equals(ticketStatuses[2]))) {
	        this.textStatus3.setText(R.string.text_refund_success);
	        this.textStatus3.setVisibility(View.VISIBLE);
	      } else if (statusRefundFail.equals(ticketStatuses[2])) {
	        this.textStatus3.setText(R.string.text_refund_fail);
	        this.textStatus3.setVisibility(View.VISIBLE);
	      }
	      else if (statusPending.equals(ticketStatuses[2]))
	      {
	        this.textStatus3.setText("退票中");
	        this.textStatus3.setVisibility(View.VISIBLE);
	      }
	      else {
	        this.textStatus3.setVisibility(View.GONE);
	        this.checkBox3.setVisibility(View.VISIBLE);
	      }
	      this.layoutPassenger4.setVisibility(View.VISIBLE);
	      this.textPassengerName4.setText(this.passengerNames[3]);
	        this.textTicketCode4.setText(this.ticketCodes[3]);
	        this.layoutLine4.setVisibility(View.VISIBLE);
	      if (statusRefunding.equals(ticketStatuses[3]))
	        {
	          this.textStatus4.setText(R.string.text_refunding);
	          this.textStatus4.setVisibility(View.VISIBLE);
	        }
	        else if ((statusRefundSuccess.equals(ticketStatuses[3]))||(statusRefundDone.equals(ticketStatuses[3])))
	        {
	          this.textStatus4.setText(R.string.text_refund_success);
	          this.textStatus4.setVisibility(View.VISIBLE);
	        }
	        else if (statusRefundFail.equals(ticketStatuses[3]))
	        {
	          this.textStatus4.setText(R.string.text_refund_fail);
	          this.textStatus4.setVisibility(View.VISIBLE);
	        } else if (statusPending.equals(ticketStatuses[3]))
	        {
	          this.textStatus4.setText("退票中");
	          this.textStatus4.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	          this.textStatus4.setVisibility(View.GONE);
	          this.checkBox4.setVisibility(View.VISIBLE);
	        }
	      this.layoutPassenger5.setVisibility(View.VISIBLE);
	      this.textPassengerName5.setText(this.passengerNames[4]);
	      this.textTicketCode5.setText(this.ticketCodes[4]);
	      if (statusRefunding.equals(ticketStatuses[4]))
	        {
	          this.textStatus5.setText(R.string.text_refunding);
	          this.textStatus5.setVisibility(View.VISIBLE);
	        }
	        else if ((statusRefundSuccess.equals(ticketStatuses[4]))||(statusRefundDone.equals(ticketStatuses[4])))
	        {
	          this.textStatus5.setText(R.string.text_refund_success);
	          this.textStatus5.setVisibility(View.VISIBLE);
	        }
	        else if (statusRefundFail.equals(ticketStatuses[4]))
	        {
	          this.textStatus5.setText(R.string.text_refund_fail);
	          this.textStatus5.setVisibility(View.VISIBLE);
	        }	        
	        else if (statusPending.equals(ticketStatuses[4]))
	        {
	          this.textStatus5.setText("退票中");
	          this.textStatus5.setVisibility(View.VISIBLE);
	        }  
	        else
	        {
	          this.textStatus5.setVisibility(View.GONE);
	          this.checkBox5.setVisibility(View.VISIBLE);
	        }
	      // Separator 5 would sit under the last visible row, so it is hidden together with row 6.
	      this.layoutLine5.setVisibility(View.GONE);
	      this.layoutPassenger6.setVisibility(View.GONE);
	      return;
	    } 
	    else if (4 == this.passengerNames.length && 4 == this.ticketCodes.length &&4 == this.ticketStatuses.length)
	    {
	      Log.i("DebugInfo", "strTicketStatus.length：4");
	      this.layoutPassengerList.setVisibility(View.VISIBLE);
	      this.layoutPassenger1.setVisibility(View.VISIBLE);
	      this.textPassengerName1.setText(this.passengerNames[0]);
	      this.textTicketCode1.setText(this.ticketCodes[0]);
	      this.layoutLine1.setVisibility(View.VISIBLE);
	
	      this.checkBox1.setVisibility(View.GONE);
	      this.checkBox2.setVisibility(View.GONE);
	      this.checkBox3.setVisibility(View.GONE);
	     this.checkBox4.setVisibility(View.GONE);
	     
	     if (statusRefunding.equals(ticketStatuses[0]))
	        {
	          this.textStatus1.setText(R.string.text_refunding);
	          this.textStatus1.setVisibility(View.VISIBLE);
	        }
	      else if ((statusRefundSuccess.equals(ticketStatuses[0]))||(statusRefundDone.equals(ticketStatuses[0])))
	        {
	          this.textStatus1.setText(R.string.text_refund_success);
	          this.textStatus1.setVisibility(View.VISIBLE);
	        }
	      else if (statusRefundFail.equals(ticketStatuses[0]))
	        {
	          this.textStatus1.setText(R.string.text_refund_fail);
	          this.textStatus1.setVisibility(View.VISIBLE);
	        } 
	      else if (statusPending.equals(ticketStatuses[0]))
	        {
	          this.textStatus1.setText("退票中");
	          this.textStatus1.setVisibility(View.VISIBLE);
	        } else
	        {
	          this.textStatus1.setVisibility(View.GONE);
	          this.checkBox1.setVisibility(View.VISIBLE);
	        }
	      
	      
	      this.layoutPassenger2.setVisibility(View.VISIBLE);
	      this.textPassengerName2.setText(this.passengerNames[1]);
	        this.textTicketCode2.setText(this.ticketCodes[1]);
	        this.layoutLine2.setVisibility(View.VISIBLE);
	        
	      if (statusRefunding.equals(ticketStatuses[1]))
	        {
	          this.textStatus2.setText(R.string.text_refunding);
	          this.textStatus2.setVisibility(View.VISIBLE);
	        }
	        else if ((statusRefundSuccess.equals(ticketStatuses[1]))||(statusRefundDone.equals(ticketStatuses[1])))
	        {
	          this.textStatus2.setText(R.string.text_refund_success);
	          this.textStatus2.setVisibility(View.VISIBLE);
	        }
	        else if (statusRefundFail.equals(ticketStatuses[1]))
	        {
	          this.textStatus2.setText(R.string.text_refund_fail);
	          this.textStatus2.setVisibility(View.VISIBLE);
	        } else if (statusPending.equals(ticketStatuses[1]))
	        {
	          this.textStatus2.setText("退票中");
	          this.textStatus2.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	          this.textStatus2.setVisibility(View.GONE);
	          this.checkBox2.setVisibility(View.VISIBLE);
	        }
	        
	      
	      this.layoutPassenger3.setVisibility(View.VISIBLE);
	      this.textPassengerName3.setText(this.passengerNames[2]);
	      this.textTicketCode3.setText(this.ticketCodes[2]);
	      this.layoutLine3.setVisibility(View.VISIBLE);
	      if (statusRefunding.equals(ticketStatuses[2])) {
	        this.textStatus3.setText(R.string.text_refunding);
	        this.textStatus3.setVisibility(View.VISIBLE);
	      } else if ((statusRefundSuccess.equals(ticketStatuses[2]))||(statusRefundDone.equals(ticketStatuses[2]))) {
	        this.textStatus3.setText(R.string.text_refund_success);
	        this.textStatus3.setVisibility(View.VISIBLE);
	      } else if (statusRefundFail.equals(ticketStatuses[2])) {
	        this.textStatus3.setText(R.string.text_refund_fail);
	        this.textStatus3.setVisibility(View.VISIBLE);
	      }
	      else if (statusPending.equals(ticketStatuses[2]))
	      {
	        this.textStatus3.setText("退票中");
	        this.textStatus3.setVisibility(View.VISIBLE);
	      }
	      else {
	        this.textStatus3.setVisibility(View.GONE);
	        this.checkBox3.setVisibility(View.VISIBLE);
	      }
	      this.layoutPassenger4.setVisibility(View.VISIBLE);
	      this.textPassengerName4.setText(this.passengerNames[3]);
	      this.textTicketCode4.setText(this.ticketCodes[3]);
	      if (statusRefunding.equals(ticketStatuses[3]))
	        {
	          this.textStatus4.setText(R.string.text_refunding);
	          this.textStatus4.setVisibility(View.VISIBLE);
	        }
	        else if ((statusRefundSuccess.equals(ticketStatuses[3]))||(statusRefundDone.equals(ticketStatuses[3])))
	        {
	          this.textStatus4.setText(R.string.text_refund_success);
	          this.textStatus4.setVisibility(View.VISIBLE);
	        }
	        else if (statusRefundFail.equals(ticketStatuses[3]))
	        {
	          this.textStatus4.setText(R.string.text_refund_fail);
	          this.textStatus4.setVisibility(View.VISIBLE);
	        } else if (statusPending.equals(ticketStatuses[3]))
	        {
	          this.textStatus4.setText("退票中");
	          this.textStatus4.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	          this.textStatus4.setVisibility(View.GONE);
	          this.checkBox4.setVisibility(View.VISIBLE);
	        }
	      // Hiding starts at separator 4 so that no divider trails row 4.
	      this.layoutLine4.setVisibility(View.GONE);
	      this.layoutPassenger5.setVisibility(View.GONE);
	      this.layoutLine5.setVisibility(View.GONE);
	      this.layoutPassenger6.setVisibility(View.GONE);
	      return;
	    } 
	    else if (3 == this.passengerNames.length && 3 == this.ticketCodes.length &&3 == this.ticketStatuses.length)
	    {
	      Log.i("DebugInfo", "strTicketStatus.length：3");
	      this.layoutPassengerList.setVisibility(View.VISIBLE);
	      this.layoutPassenger1.setVisibility(View.VISIBLE);
	      this.textPassengerName1.setText(this.passengerNames[0]);
	      this.textTicketCode1.setText(this.ticketCodes[0]);
	      this.layoutLine1.setVisibility(View.VISIBLE);
	      this.checkBox1.setVisibility(View.GONE);
	      this.checkBox2.setVisibility(View.GONE);
	     this.checkBox3.setVisibility(View.GONE);
	     
	     if (statusRefunding.equals(ticketStatuses[0]))
	        {
	          this.textStatus1.setText(R.string.text_refunding);
	          this.textStatus1.setVisibility(View.VISIBLE);
	        }
	      else if ((statusRefundSuccess.equals(ticketStatuses[0]))||(statusRefundDone.equals(ticketStatuses[0])))
	        {
	          this.textStatus1.setText(R.string.text_refund_success);
	          this.textStatus1.setVisibility(View.VISIBLE);
	        }
	      else if (statusRefundFail.equals(ticketStatuses[0]))
	        {
	          this.textStatus1.setText(R.string.text_refund_fail);
	          this.textStatus1.setVisibility(View.VISIBLE);
	        } else if (statusPending.equals(ticketStatuses[0]))
	        {
	          this.textStatus1.setText("退票中");
	          this.textStatus1.setVisibility(View.VISIBLE);
	        }
	      else
	        {
	          this.textStatus1.setVisibility(View.GONE);
	          this.checkBox1.setVisibility(View.VISIBLE);
	        }
	      
	      
	      this.layoutPassenger2.setVisibility(View.VISIBLE);
	      this.textPassengerName2.setText(this.passengerNames[1]);
	        this.textTicketCode2.setText(this.ticketCodes[1]);
	        this.layoutLine2.setVisibility(View.VISIBLE);
	        
	      if (statusRefunding.equals(ticketStatuses[1]))
	        {
	          this.textStatus2.setText(R.string.text_refunding);
	          this.textStatus2.setVisibility(View.VISIBLE);
	        }
	        else if ((statusRefundSuccess.equals(ticketStatuses[1]))||(statusRefundDone.equals(ticketStatuses[1])))
	        {
	          this.textStatus2.setText(R.string.text_refund_success);
	          this.textStatus2.setVisibility(View.VISIBLE);
	        }
	        else if (statusRefundFail.equals(ticketStatuses[1]))
	        {
	          this.textStatus2.setText(R.string.text_refund_fail);
	          this.textStatus2.setVisibility(View.VISIBLE);
	        } else if (statusPending.equals(ticketStatuses[1]))
	        {
	          this.textStatus2.setText("退票中");
	          this.textStatus2.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	          this.textStatus2.setVisibility(View.GONE);
	          this.checkBox2.setVisibility(View.VISIBLE);
	        }
	        
	      
	      this.layoutPassenger3.setVisibility(View.VISIBLE);
	      this.textPassengerName3.setText(this.passengerNames[2]);
	      this.textTicketCode3.setText(this.ticketCodes[2]);
	      if (statusRefunding.equals(ticketStatuses[2])) {
	        this.textStatus3.setText(R.string.text_refunding);
	        this.textStatus3.setVisibility(View.VISIBLE);
	      } else if ((statusRefundSuccess.equals(ticketStatuses[2]))||(statusRefundDone.equals(ticketStatuses[2]))) {
	        this.textStatus3.setText(R.string.text_refund_success);
	        this.textStatus3.setVisibility(View.VISIBLE);
	      } else if (statusRefundFail.equals(ticketStatuses[2])) {
	        this.textStatus3.setText(R.string.text_refund_fail);
	        this.textStatus3.setVisibility(View.VISIBLE);
	      }
	      else if (statusPending.equals(ticketStatuses[2]))
	      {
	        this.textStatus3.setText("退票中");
	        this.textStatus3.setVisibility(View.VISIBLE);
	      }
	      else {
	        this.textStatus3.setVisibility(View.GONE);
	        this.checkBox3.setVisibility(View.VISIBLE);
	      }        
	        
	      this.layoutLine3.setVisibility(View.GONE);
	      this.layoutPassenger4.setVisibility(View.GONE);
	      this.layoutLine4.setVisibility(View.GONE);
	      this.layoutPassenger5.setVisibility(View.GONE);
	      this.layoutLine5.setVisibility(View.GONE);
	      this.layoutPassenger6.setVisibility(View.GONE);
	      return;
	    } 

	    else if ((2 == this.passengerNames.length)&&(2==this.ticketCodes.length)&&(2 == this.ticketStatuses.length))
	    {
	      Log.i("DebugInfo", "strTicketStatus.length=2");
	      this.layoutPassengerList.setVisibility(View.VISIBLE);
	      this.layoutPassenger1.setVisibility(View.VISIBLE);
	      this.textPassengerName1.setText(this.passengerNames[0]);
	      this.textTicketCode1.setText(this.ticketCodes[0]);
	      this.layoutLine1.setVisibility(View.VISIBLE);
	      this.checkBox1.setVisibility(View.GONE);
	      this.checkBox2.setVisibility(View.GONE);
	     
	     if (statusRefunding.equals(ticketStatuses[0]))
	        {
	          this.textStatus1.setText(R.string.text_refunding);
	          this.textStatus1.setVisibility(View.VISIBLE);
	        }
	      else if ((statusRefundSuccess.equals(ticketStatuses[0]))||(statusRefundDone.equals(ticketStatuses[0])))
	        {
	          Log.i("DebugInfo【0】", "ticketstatus code="+ticketStatuses[0]);
	          this.textStatus1.setText(R.string.text_refund_success);
	          this.textStatus1.setVisibility(View.VISIBLE);
	        }
	      else if (statusRefundFail.equals(ticketStatuses[0]))
	        {
	          this.textStatus1.setText(R.string.text_refund_fail);
	          this.textStatus1.setVisibility(View.VISIBLE);
	        } 
	      else if (statusPending.equals(ticketStatuses[0]))
	        {
	          this.textStatus1.setText("退票中");
	          this.textStatus1.setVisibility(View.VISIBLE);
	        } else
	        {
	          this.textStatus1.setVisibility(View.GONE);
	          this.checkBox1.setVisibility(View.VISIBLE);
	        }
	      
	    
	      this.layoutPassenger2.setVisibility(View.VISIBLE);
	      this.textPassengerName2.setText(this.passengerNames[1]);
	      this.textTicketCode2.setText(this.ticketCodes[1]);
	      Log.i("DebugInfo========", "ticketstatus code=="+ticketStatuses[1]);
	      if  (statusRefunding.equals(ticketStatuses[1])){
	          this.textStatus2.setText(R.string.text_refunding);
	          this.textStatus2.setVisibility(View.VISIBLE);
	        }
	        else if ((statusRefundSuccess.equals(ticketStatuses[1]))||(statusRefundDone.equals(ticketStatuses[1])))
	        {
	          this.textStatus2.setText(R.string.text_refund_success);
	          this.textStatus2.setVisibility(View.VISIBLE);
	        }
	        else if (statusRefundFail.equals(ticketStatuses[1]))
	        {
	          this.textStatus2.setText(R.string.text_refund_fail);
	          this.textStatus2.setVisibility(View.VISIBLE);
	        } else if (statusPending.equals(ticketStatuses[1]))
	        {
	          this.textStatus2.setText("退票中");
	          this.textStatus2.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	          this.textStatus2.setVisibility(View.GONE);
	          this.checkBox2.setVisibility(View.VISIBLE);
	        }
	        
	      
	      this.layoutLine2.setVisibility(View.GONE);
	      this.layoutPassenger3.setVisibility(View.GONE);
	      this.layoutLine3.setVisibility(View.GONE);
	      this.layoutPassenger4.setVisibility(View.GONE);
	      this.layoutLine4.setVisibility(View.GONE);
	      this.layoutPassenger5.setVisibility(View.GONE);
	      this.layoutLine5.setVisibility(View.GONE);
	      this.layoutPassenger6.setVisibility(View.GONE);
	      return;
	    } else if ((1 == this.passengerNames.length)&&(1==this.ticketCodes.length)&&(1 == this.ticketStatuses.length))
	    {
	      Log.i("DebugInfo", "strTicketStatus.length=1");
	      this.layoutPassengerList.setVisibility(View.VISIBLE);
	      this.layoutPassenger1.setVisibility(View.VISIBLE);
	      this.textPassengerName1.setText(this.passengerNames[0]);
	      this.textTicketCode1.setText(this.ticketCodes[0]);
	      // Only checkbox 1 needs hiding here, because rows 2 to 6, with their boxes, are hidden
	      // below.
	      this.checkBox1.setVisibility(View.GONE);
	      
	      Log.e("strTicketStatus[0])", "==============="+ticketStatuses[0]);
	      if (statusRefunding.equals(ticketStatuses[0]))  {
	    	  this.textStatus1.setText(R.string.text_refunding);
	          this.textStatus1.setVisibility(View.VISIBLE);
	      }
	      
	      else if ((statusRefundSuccess.equals(ticketStatuses[0]))||(statusRefundDone.equals(ticketStatuses[0])))
	      {
	    	  this.textStatus1.setText(R.string.text_refund_success);
	          this.textStatus1.setVisibility(View.VISIBLE);
	      }
	      
	      else if (statusRefundFail.equals(ticketStatuses[0]))
	      {
	    	  this.textStatus1.setText(R.string.text_refund_fail);
	          this.textStatus1.setVisibility(View.VISIBLE);
	      }
	      else if (statusPending.equals(ticketStatuses[0]))
	      {
	        this.textStatus1.setText("退票中");
	        this.textStatus1.setVisibility(View.VISIBLE);
	      } else
	      {
	    	  this.textStatus1.setVisibility(View.GONE);
	    	  this.checkBox1.setVisibility(View.VISIBLE);
	      }
	      this.layoutLine1.setVisibility(View.GONE);
	      this.layoutPassenger2.setVisibility(View.GONE);
	      this.layoutLine2.setVisibility(View.GONE);
	      this.layoutPassenger3.setVisibility(View.GONE);
	      this.layoutLine3.setVisibility(View.GONE);
	      this.layoutPassenger4.setVisibility(View.GONE);
	      this.layoutLine4.setVisibility(View.GONE);
	      this.layoutPassenger5.setVisibility(View.GONE);
	      this.layoutLine5.setVisibility(View.GONE);
	      this.layoutPassenger6.setVisibility(View.GONE);
	    }
	    else
	    {
	      // Reached when the lengths differ or lie outside 1 to 6, empty arrays included, so no
	      // row is shown.
	      Log.i("Bug", " passger name or telphone occur error！");
	      this.layoutPassengerList.setVisibility(View.GONE);
	    }
  }
  
  
  
  /**
   * Order matters: setContentView must come before bindViews so that findViewById can find the
   * views. The touch gate opens only after binding, and ab_init runs last.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.order_refund_ticket);
    
    this.bindViews();
    
    // Clears all six selection flags, so the drag handler starts from zero ticked tickets.
    for(int n=0;n<6;n++){
    	this.checkedStates[n] = false;           //所有的checkbox不选中的状态
    }
    this.touchEnabled = true;     //开始处理滑动按钮的触摸事件
    ab_init();
  }

  /**
   * Reloads the order fields for the fee dialog and refund requests, reads the refund memo from
   * strings.xml, and records the screen size in pixels for the drag limits. It then registers this
   * activity with FlightApplication.
   */
  private void ab_init()
  {
    resources = this.getResources();
    // 载入相关字段
    this.loadOrderFields();
    // 从strings.xml中取退款备注字符串
    this.refundMemo = this.resources.getString(R.string.refund_memo);
    // 取屏幕尺寸
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    // The DisplayMetrics created above is replaced by the one Resources returns, so that new
    // instance is never read.
    localDisplayMetrics = this.resources.getDisplayMetrics();
    // screenWidth sets the drag range and the two-thirds release threshold in onTouchEvent.
    // screenHeight is stored but not used in these methods.
    this.screenWidth = localDisplayMetrics.widthPixels;
    this.screenHeight = localDisplayMetrics.heightPixels;
    
    FlightApplication.getInstance().addActivity(this);
  }
  
/**
 * Activity.onTouchEvent receives only touches that no view consumed. It moves the slide button
 * while it is dragging and, on release, animates it back and may open the refund confirmation.
 */
@Override
public boolean onTouchEvent(MotionEvent event) {
    
    if (touchEnabled==true) {
     
     
     if (event.getAction() ==MotionEvent.ACTION_MOVE&&btnDrag.isDragging()) {
       Log.i("Action", "Action_Movement occured");
     // Integer math places the button screenWidth/16 to the left of the finger and clamps it to
     // between 0 and screenWidth*37/48. With a width of 480: a touch at 200 gives 170, at 20 gives
     // 0, and at 450 gives 370.
     btnDrag.setX(Math.min(screenWidth*37/48, Math.max(0, (int)event.getX()-screenWidth/16))); 
 
     } else if ((event.getAction() ==MotionEvent.ACTION_UP&&btnDrag.isDragging())) {
        Log.i("Action", "Action_Up occured");
      // The dragging flag is cleared first, so later MOVE or UP events do nothing until the button
      // is grabbed again.
      btnDrag.setDragging(false);
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnDrag.getLayoutParams();
      
      
      // Animates the button horizontally from where it is to -leftMargin pixels, with no vertical
      // motion. SlideAnimationListener2 receives this activity to react to the animation's events.
      TranslateAnimation ta = new TranslateAnimation(
          Animation.RELATIVE_TO_SELF, 0,
          Animation.ABSOLUTE, 0-lp.leftMargin,
          Animation.RELATIVE_TO_SELF, 0.0f,
          Animation.ABSOLUTE, 0.0f);
      ta.setStartOffset(0);
      ta.setDuration(500);
      // fillBefore applies the first animation frame before the animation starts.
      ta.setFillBefore(true);
      ta.setInterpolator(new AccelerateInterpolator());
      ta.setAnimationListener(new SlideAnimationListener2(this));
      btnDrag.startAnimation(ta);
    // Strict comparison against two thirds of the width. With a width of 480, a release at 321
    // opens the dialog and a release at 320 does not. The return animation runs either way.
    if (((int)event.getX()>screenWidth*2/3)){
      Log.i("Action", "2/3 occured");
      int m = 0;
      // First pass counts the ticked flags so that selectedTicketCodes can be sized exactly. With
      // nothing ticked the array is empty and the dialog still appears.
      for (int j = 0; j < 6; j++) {
       if (checkedStates[j]){
        m++;
       }    
      }
      Log.i("Drag", "Ticket Checked count ="+m);
      selectedTicketCodes = new String[m];
      int n=0;
      // Second pass copies the codes in list order. For example, flags set at 0 and 2 with codes
      // [A, B, C] give [A, C].
      for (int k = 0; k < ticketCodes.length ; k++) {
       if (checkedStates[k]) {
        selectedTicketCodes[n]=ticketCodes[k];
        n++;
       }
      } 
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage("您将继续退票操作，是否退票！");
      builder.setTitle("温馨提示");
      // selectedTicketCodes is already filled when the dialog is built, so RefundConfirmListener,
      // which gets this activity, finds the codes when confirm is pressed.
      builder.setPositiveButton("确认", new RefundConfirmListener(this));           
      builder.setNegativeButton("取消", new DialogCancelListener(this));         
      
      builder.create().show();
    }
    // Every path inside the gate returns false, so the event is reported as not consumed whether
    // or not the button moved.
    return false;
     
    
    
   }
 }
    // Reached only while touchEnabled is false, that is before onCreate has finished binding.
    return false;   
 }

 
}
