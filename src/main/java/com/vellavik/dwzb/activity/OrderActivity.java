/*
 * Runs the checkout screen for one PayProduct: the user picks Alipay or WeChat, the server creates
 * an order, and the matching payment SDK is launched. CreateOrderTask stores the server reply in
 * orderResult, and every later step reads it: the Alipay order string, its RSA key and the
 * order-status query. An Alipay outcome comes back through handler message 1, and a WeChat outcome
 * through the "wxpay_success" broadcast; each path starts QueryOrderTask. The receiver is
 * registered in onCreate and removed in onDestroy, so the two must stay paired.
 */
package com.vellavik.dwzb.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jalbetec.live.R;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.bean.OrderStatus;
import com.vellavik.dwzb.bean.PayProduct;
import com.vellavik.dwzb.net.api.ApiConfig;
import com.vellavik.dwzb.net.ApiClient;
import com.vellavik.dwzb.util.RsaSigner;
import com.vellavik.dwzb.bean.Order;
import com.vellavik.dwzb.model.PayResult;
import com.vellavik.dwzb.model.ResultModel;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OrderActivity extends com.common.base.BaseActivity implements View.OnClickListener
{
	private Button alipayRadio, wechatRadio, confirmButton;
	private TextView accountText, orderText, moneyText;
	private LinearLayout alipayLayout, wechatLayout;
	private ImageView backView;
	/**
	 * Keeps the activity for the handler, which uses it as the context for Toasts.
	 */
	private OrderActivity activity;

	private PayProduct product;
	/**
	 * Set to the Alipay type at the end of onCreate and changed only by the two pay-type rows. The
	 * background order task reads it, so the type sent is whichever was selected when confirm was
	 * tapped.
	 */
	private String payType = "";
	/**
	 * Written on the AsyncTask worker thread. It must hold a successful reply before getOrderInfo,
	 * sign or queryOrderStatus run, because each of them dereferences getResult().
	 */
	private ResultModel<Order> orderResult = null;

	private PayResultReceiver payReceiver;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		activity = this;
		product = (PayProduct) getIntent().getSerializableExtra( "product" );
		payReceiver = new PayResultReceiver();
		setContentView( R.layout.activity_order );
		initViews();
		bindData();

		// A broadcast with action "wxpay_success" is the only way this screen learns of a WeChat
		// payment, and it leads to an order-status query.
		IntentFilter filter = new IntentFilter( "wxpay_success" );
		registerReceiver( payReceiver, filter );

		payType = ApiClient.ALIPAY_TYPE;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; leaving either one out leaks the
		// receiver or throws on unregister.
		unregisterReceiver( payReceiver );
	}

	private void initViews()
	{
		accountText = (TextView) findViewById( R.id.account );
		orderText = (TextView) findViewById( R.id.order );
		moneyText = (TextView) findViewById( R.id.money );
		alipayLayout = (LinearLayout) findViewById( R.id.btn_paytype1 );
		wechatLayout = (LinearLayout) findViewById( R.id.btn_paytype2 );
		confirmButton = (Button) findViewById( R.id.btn_confirm );
		alipayRadio = (Button) findViewById( R.id.radio1 );
		wechatRadio = (Button) findViewById( R.id.radio2 );
		backView = (ImageView) findViewById( R.id.btn_back );
		backView.setOnClickListener( this );
		confirmButton.setOnClickListener( this );
		alipayLayout.setOnClickListener( this );
		wechatLayout.setOnClickListener( this );
	}

	private void bindData()
	{
		accountText.setText( App.user.getNickname() );
		orderText.setText( product.getPay_name() );
		moneyText.setText( product.getPrice() + "元" );
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	public void onClick( View v )
	{
		switch ( v.getId() )
		{
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_paytype1:
				alipayRadio.setBackgroundResource( R.drawable.radio_pay_selected );
				wechatRadio.setBackgroundResource( R.drawable.radio_pay_normal );
				payType = ApiClient.ALIPAY_TYPE;
				break;
			case R.id.btn_paytype2:
				alipayRadio.setBackgroundResource( R.drawable.radio_pay_normal );
				wechatRadio.setBackgroundResource( R.drawable.radio_pay_selected );
				payType = ApiClient.WEIXIN_TYPE;
				break;
			case R.id.btn_confirm:
				// The empty String[] becomes the varargs array. The raw doInBackground casts it
				// back to String[], which works only because a String[] is passed here.
				new CreateOrderTask().execute( new String[0] );
				break;
		}
	}

	class CreateOrderTask extends AsyncTask
	{
		@Override
		protected Object doInBackground( Object[] params )
		{
			return createOrder( ( String[] ) params );
		}

		@Override
		protected void onPostExecute( Object result )
		{
			handleOrderResult( ( ResultModel<Order> ) result );
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			showWaitDialog( "正在获取数据，请稍候......", true );
		}

		protected ResultModel<Order> createOrder( String... params )
		{
			try
			{
				// The id and price are turned into strings with + "". For a price of "6",
				// total_fee and the WeChat money later become "6" and 6.0.
				orderResult = ApiClient.placeOrder( product.getId() + "", product.getPrice() + "", payType );
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
			// If placeOrder throws, this returns the value from an earlier attempt, or null on the
			// first one.
			return orderResult;
		}

		protected void handleOrderResult( ResultModel<Order> result )
		{
			super.onPostExecute( result );
			closeWaitDialog();
			if ( result == null )
			{
				return;
			}
			// The branch is chosen by the literal strings "alipay" and "weixin". Any other
			// payType, or a code other than 200, closes the dialog and does nothing more.
			if ( result.getErrorCode() == 200 && "alipay".equals( payType ) )
			{
				startAlipay( product.getPay_name(), product.getPay_desc(), product.getPrice() + "" );
			}
			else if ( result.getErrorCode() == 200 && "weixin".equals( payType ) )
			{
				RequestMsg msg = new RequestMsg();
				// getPrice must parse as a double, or parseDouble throws on the UI thread.
				msg.setMoney( Double.parseDouble( product.getPrice() ) );
				msg.setTokenId( result.getResult().getToken_id() );
				msg.setOutTradeNo( result.getResult().getOut_trade_no() );
				msg.setAppId( "YOUR_WECHAT_APP_ID" );
				msg.setTradeType( MainApplication.WX_APP_TYPE );
				PayPlugin.unifiedAppPay( OrderActivity.this, msg );
			}
		}
	}

	class QueryOrderTask extends AsyncTask
	{
		@Override
		protected Object doInBackground( Object[] params )
		{
			return queryOrderStatus( ( String[] ) params );
		}

		@Override
		protected void onPostExecute( Object result )
		{
			handleQueryResult( ( ResultModel<OrderStatus> ) result );
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			showWaitDialog( "正在获取数据，请稍候......", true );
		}

		protected ResultModel<OrderStatus> queryOrderStatus( String... params )
		{
			ResultModel<OrderStatus> result = null;
			try
			{
				// Uses the order id from the last CreateOrderTask, so this task must not run
				// before an order exists.
				result = ApiClient.queryOrder( orderResult.getResult().getOrderId() + "", payType );
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
			return result;
		}

		protected void handleQueryResult( ResultModel<OrderStatus> result )
		{
			super.onPostExecute( result );
			if ( result != null && result.getErrorCode() == 200 )
			{

			}
			closeWaitDialog();
		}
	}

	@SuppressLint( "HandlerLeak" )
	private Handler handler = new Handler()
	{
		// Built without an explicit Looper, so messages are handled on the thread that created the
		// activity. This lets the Toasts and QueryOrderTask.execute run there and not on the pay
		// thread.
		public void handleMessage( Message msg )
		{
			switch ( msg.what )
			{
				case 1:
				{
					PayResult payResult = new PayResult( (String) msg.obj );
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// Only "9000" shows the success message and queries the order. "8000" shows
					// the pending-confirmation message, and any other status shows the failure
					// message.
					if ( TextUtils.equals( resultStatus, "9000" ) )
					{
						Toast.makeText( activity, "支付成功", Toast.LENGTH_SHORT ).show();
						new QueryOrderTask().execute( new String[0] );
					}
					else
					{
						if ( TextUtils.equals( resultStatus, "8000" ) )
						{
							Toast.makeText( activity, "支付结果确认中", Toast.LENGTH_SHORT ).show();
						}
						else
						{
							Toast.makeText( activity, "支付失败", Toast.LENGTH_SHORT ).show();
						}
					}
					break;
				}
			}
		};
	};

	/**
	 * Builds the quoted key="value" order string, signs it with the key taken from the server
	 * reply, and runs PayTask.pay on a new thread. The result string is posted back as message 1.
	 */
	public void startAlipay( String subject, String body, String price )
	{
		String orderInfo = getOrderInfo( subject, body, price );
		String sign = sign( orderInfo );
		try
		{
			// The signature is URL-encoded before it goes into the quoted sign field. If UTF-8
			// were unsupported, the raw signature would be used instead.
			sign = URLEncoder.encode( sign, "UTF-8" );
		}
		catch ( UnsupportedEncodingException e )
		{
			e.printStackTrace();
		}
		// The final string is orderInfo&sign="..."&sign_type="RSA". Only the orderInfo part is
		// covered by the signature.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

		Runnable payRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				PayTask alipay = new PayTask( OrderActivity.this );
				String result = alipay.pay( payInfo, true );

				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage( msg );
			}
		};
		Thread payThread = new Thread( payRunnable );
		payThread.start();
	}

	private String getOrderInfo( String subject, String body, String price )
	{
		// partner, seller_id and out_trade_no all come from the server's order reply, so a null
		// getResult() throws here.
		String orderInfo = "partner=" + "\"" + orderResult.getResult().getPartner() + "\"";
		orderInfo += "&seller_id=" + "\"" + orderResult.getResult().getSeller() + "\"";
		orderInfo += "&out_trade_no=" + "\"" + orderResult.getResult().getOrderId() + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		// The notify URL is built from ApiConfig.baseUrl, so the server named there receives the
		// asynchronous payment notice.
		orderInfo += "&notify_url=" + "\"" + ApiConfig.baseUrl + "/pay/android_ios_alipay_notify_url.shtml" + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		orderInfo += "&return_url=\"m.alipay.com\"";
		return orderInfo;
	}

	private String sign( String content )
	{
		// Signs with the private key string carried in the order reply, so each order is signed
		// with whatever key the server returned for it.
		return RsaSigner.sign( content, orderResult.getResult().getRsa_private() );
	}

	private String getSignType()
	{
		return "sign_type=\"RSA\"";
	}

	class PayResultReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive( Context context, Intent intent )
		{
			// Each broadcast starts a new query, so duplicate broadcasts produce duplicate queries
			// and wait dialogs.
			new QueryOrderTask().execute( new String[0] );
		}
	}
}
