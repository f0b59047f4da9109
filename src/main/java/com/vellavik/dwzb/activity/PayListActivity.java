/*
 * A payment screen that sells recharge products, or a single red-packet recharge passed in through
 * the intent, and pays for them by Alipay or by a WeChat-type plugin. onCreate reads the stored
 * user, registers a receiver for the "wxpay_success" broadcast, wires the views and requests the
 * product list. Tapping a product's price, or the pay button in red-packet mode, asks the server
 * for an Order. The payType toggle then decides the branch. The Alipay branch signs an order
 * string and runs PayTask on a background thread, which reports back through the handler. The
 * other branch hands a RequestMsg to PayPlugin, and the broadcast that follows triggers a status
 * query. The order field is shared state: the server callbacks fill it, and signing, the handler
 * and the receiver read it afterwards.
 */
package com.vellavik.dwzb.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.common.base.BaseActivity;
import com.common.util.CommonUtil;
import com.common.util.TransfUtil;
import com.jalbetec.live.R;
import com.jalbetec.live.greendao.DatabaseManager;
import com.jalbetec.live.greendao.entity.LoginUser;
import com.vellavik.dwzb.bean.Order;
import com.vellavik.dwzb.bean.OrderStatus;
import com.vellavik.dwzb.bean.PayProduct;
import com.vellavik.dwzb.bean.PayProductList;
import com.vellavik.dwzb.bean.RedPacketConfigObj;
import com.vellavik.dwzb.dialog.CrewDialog;
import com.vellavik.dwzb.model.PayResult;
import com.vellavik.dwzb.net.ApiClient;
import com.vellavik.dwzb.net.api.ApiConfig;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.util.Logger;
import com.vellavik.dwzb.util.RsaSigner;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class PayListActivity extends BaseActivity {

	private ListView listView;

	private PayListActivity activity;
	/**
	 * Null until the product-list request succeeds; the adapter and the row click read it
	 * directly.
	 */
	private List<PayProduct> products;
	/**
	 * Set to the first product on load, then replaced by a row click or a price tap; createOrder's
	 * success branch takes the amount and names from it.
	 */
	private PayProduct selectedProduct;

	/**
	 * Set by the createOrder and payOrder callbacks; signing, the handler and the receiver use it
	 * later, so those steps work only after the server has returned an order.
	 */
	private Order order;

	private LoginUser loginUser;
	/**
	 * The callbacks compare this field with the literals "alipay" and "weixin", so a branch runs
	 * only when these ApiClient constants equal those strings.
	 */
	private String payType = ApiClient.PAY_TYPE_WEIXIN;

	private TextView priceView;
	private TextView balanceView;
	private TextView wxPayView;
	private TextView aliPayView;
	private TextView diamondView;
	private TextView ticketView;
	private TextView rechargeTicketButton;
	private ImageView backButton;
	private Button payButton;
	/** 标记是否为红包支付 */
	private boolean redPacketPay;
	/**
	 * Read from the "redPacketObj" extra; while it is null, the pay button does nothing.
	 */
	private RedPacketConfigObj redPacketConfig;
	private String redPacketId;
	LinearLayout layoutRedPacket;// 充值红包布局
	TextView redPacketNumView;
	private WxPaySuccessReceiver receiver;

	private ProductAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginUser = DatabaseManager.getInstance(this).getLoginUser();
		activity = this;

		// 注册广播
		receiver = new WxPaySuccessReceiver();
		IntentFilter filter = new IntentFilter("wxpay_success");
		registerReceiver(receiver, filter);
		setContentView(R.layout.activity_paylist);
		initViews();
		initListeners();
		// The extras are read after initListeners has already started loadProductList; in
		// red-packet mode, updateRedPacketView then hides the list that request fills.
		redPacketPay = getIntent().getBooleanExtra("isRedPtPay", false);
		redPacketConfig = (RedPacketConfigObj) getIntent().getSerializableExtra("redPacketObj");
		redPacketId = getIntent().getStringExtra("red_packet_id");
		updateRedPacketView();
	}

	/**
	 * Outside red-packet mode nothing is changed, so the layout's own visibility settings apply.
	 */
	private void updateRedPacketView() {
		if (redPacketPay) {
			layoutRedPacket.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			payButton.setVisibility(View.VISIBLE);
			if (redPacketConfig != null) {
				redPacketNumView.setText("￥" + redPacketConfig.getPrice());
			}
		}
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		layoutRedPacket = (LinearLayout) findViewById(R.id.l_redpt);
		redPacketNumView = (TextView) findViewById(R.id.tv_num);

		rechargeTicketButton = (TextView) findViewById(R.id.recharge_ticket_btn);
		rechargeTicketButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, TicketListActivity.class);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		wxPayView = (TextView) findViewById(R.id.wxpay);
		// Marked selected at start to match payType's initial WeChat value.
		wxPayView.setSelected(true);
		wxPayView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				payType = ApiClient.PAY_TYPE_WEIXIN;
				wxPayView.setSelected(true);
				aliPayView.setSelected(false);
			}
		});

		aliPayView = (TextView) findViewById(R.id.alipay);
		aliPayView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				payType = ApiClient.PAY_TYPE_ALIPAY;
				wxPayView.setSelected(false);
				aliPayView.setSelected(true);
			}
		});

		backButton = (ImageView) findViewById(R.id.btn_back);
		payButton = (Button) findViewById(R.id.btn_pay);
		balanceView = (TextView) findViewById(R.id.balance);
		diamondView = (TextView) findViewById(R.id.diamond);
		ticketView = (TextView) findViewById(R.id.ticket);
		priceView = (TextView) findViewById(R.id.price);

		// Only the red-packet configuration is paid from this button; ordinary products are
		// ordered by tapping a row's price in ProductAdapter.
		payButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (redPacketConfig != null) {
					// payType is the payment channel, while the config's own pay_type and the red
					// packet id are sent as separate values.
					payOrder(redPacketConfig.getProduct_id(), String.valueOf(redPacketConfig.getPrice()), payType, String.valueOf(redPacketConfig.getPay_type()), redPacketId);
				}
			}
		});
	}

	private void initListeners() {
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// A row click only changes the selection and the price label; no order is created
				// until the price text is tapped.
				selectedProduct = products.get(position);
				priceView.setText(selectedProduct.getPrice() + "元");
				adapter.notifyDataSetChanged();
			}
		});

		// These labels show the locally stored user as it was when the screen opened.
		balanceView.setText(loginUser.getGold() + "");
		diamondView.setText(loginUser.getDiamond() + "");
		ticketView.setText(loginUser.getTicket() + "");

		// Called last, after the listeners exist, because its callback installs the adapter the
		// item listener relies on.
		loadProductList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 */
	public void payWithAlipay(String subject, String body, String total_fee) {
		// 订单
		String orderInfo = this.buildOrderInfo(subject, body, total_fee);

		// 对订单做RSA 签名
		String sign = this.signOrderInfo(orderInfo);
		// Only the signature is URL-encoded. UTF-8 must be supported on every Java platform, so
		// the catch branch is not expected to run.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + this.getSignType();

		// PayTask.pay blocks until the user finishes, so it runs on a new thread. The result
		// string reaches the main thread as a message with what = 1.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayListActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		// 在后台线程中调用支付
		Thread payThread = new Thread(payRunnable);
		// The final string looks like
		// partner="P"&seller_id="S"&...&return_url="m.alipay.com"&sign="<encoded>"&sign_type="RSA".
		payThread.start();
	}

	/**
	 * create the order info. 创建订单信息
	 */
	private String buildOrderInfo(String subject, String body, String price) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + order.getPartner() + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + order.getSeller() + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + order.getOrderId() + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + ApiConfig.BASE_URL + "/pay/android_ios_alipay_notify_url.shtml" + "\"";

		// 服务接口名称
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型
		orderInfo += "&payment_type=\"1\"";
		// 编码类型
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间：30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付完成后跳转的页面路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// This exact string is what signOrderInfo signs, so the signature covers every field above
		// but not the sign and sign_type parts appended later.
		return orderInfo;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 */
	private String signOrderInfo(String orderInfo) {
		// The RSA private key comes from the server's Order, so this needs order to be set first.
		return RsaSigner.sign(orderInfo, order.getRsa_private());
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	private String getSignType() {
		// Appended after the signature, outside the signed content.
		return "sign_type=\"RSA\"";
	}

	private void loadProductList() {
		HttpApi.getProductList("androidProductList", new ApiCallback<PayProductList>() {

			@Override
			public void onSuccess(PayProductList wzqmPayProductListModel) {
				Logger.debug("androidProductList ----------- -----------------------------" + (wzqmPayProductListModel != null && wzqmPayProductListModel.product_list != null ? wzqmPayProductListModel.product_list.size() : 0));
				// If the model or its list is null, the screen stays as it is and no adapter is
				// set.
				if (wzqmPayProductListModel != null && wzqmPayProductListModel.product_list != null) {
					products = wzqmPayProductListModel.product_list;
					selectedProduct = products.get(0);
					priceView.setText(selectedProduct.getPrice() + "元");
					adapter = new ProductAdapter();
					listView.setAdapter(adapter);

					Logger.debug("wzqmPayProductListModel.is_show_ticket" + wzqmPayProductListModel.is_show_ticket);

					// The ticket recharge button is shown only when the flag equals 1; otherwise
					// it keeps its layout visibility.
					if (wzqmPayProductListModel.is_show_ticket == 1) {
						rechargeTicketButton.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFailure(int code, String message) {
				CommonUtil.alert(message);
			}
		});
	}

	private void createOrder(String product_id, String price, String payType) {
		// Both callbacks close this dialog.
		showWaitDialog("正在获取数据，请稍候......", true);
		HttpApi.payOrder("payOrder", product_id, price, payType, new ApiCallback<Order>() {

			@Override
			public void onSuccess(Order order) {
				PayListActivity.this.order = order;
				closeWaitDialog();
				// The parameter payType is only sent to the server; the branch here reads the
				// field after the response arrives, so it follows the toggle state at that moment.
				if (order != null && "alipay".equals(PayListActivity.this.payType)) {
					payWithAlipay(selectedProduct.getPay_name(), selectedProduct.getPay_desc(), "" + selectedProduct.getPrice());
				} else if (order != null && "weixin".equals(PayListActivity.this.payType)) {
					RequestMsg msg = new RequestMsg();

					// A price that cannot be parsed as a double is ignored, leaving the money on
					// msg unset.
					try {
						msg.setMoney(Double.parseDouble(selectedProduct.getPrice()));
					} catch (Exception e) {
					}
					// The token id and trade number come from the server's Order, not from the
					// product.
					msg.setTokenId(PayListActivity.this.order.getToken_id());
					msg.setOutTradeNo(PayListActivity.this.order.getOut_trade_no());
					msg.setAppId("YOUR_WX_APP_ID");
					msg.setTradeType(MainApplication.WX_APP_TYPE);

					PayPlugin.unifiedAppPay(PayListActivity.this, msg);
				}
			}

			@Override
			public void onFailure(int code, String message) {
				closeWaitDialog();
				CommonUtil.alert(message);
			}
		});
	}

	/**
	 * Used for the red-packet recharge. In red-packet mode, the success dialog is shown as soon as
	 * the order returns, and its OK button finishes the activity.
	 */
	private void payOrder(String product_id, String price, String payType, String pay_type, String red_packet_id) {
		showWaitDialog("正在获取数据，请稍候......", true);
		HttpApi.payOrderWithType("payOrder", product_id, price, payType, pay_type, red_packet_id, new ApiCallback<Order>() {

			@Override
			public void onSuccess(Order order) {
				Logger.debug("payOrder --------- onSuccess");
				if (redPacketPay) {
					showMessageDialog("充值成功! \n 红包准备中，请返回直播间查看");
				}
				PayListActivity.this.order = order;
				closeWaitDialog();
				if (order != null && "alipay".equals(PayListActivity.this.payType)) {
					// The red-packet name is used for both the subject and the body of the Alipay
					// order.
					if (redPacketConfig != null) {
						payWithAlipay(redPacketConfig.getName(), redPacketConfig.getName(), "" + redPacketConfig.getPrice());
					}
				} else if (order != null && "weixin".equals(PayListActivity.this.payType)) {
					RequestMsg msg = new RequestMsg();

					try {
						// The config price is passed as is, with no string parsing, unlike
						// createOrder.
						msg.setMoney(redPacketConfig.getPrice());
					} catch (Exception e) {
					}
					msg.setTokenId(PayListActivity.this.order.getToken_id());
					msg.setOutTradeNo(PayListActivity.this.order.getOut_trade_no());
					msg.setAppId("YOUR_WX_APP_ID");
					msg.setTradeType(MainApplication.WX_APP_TYPE);

					PayPlugin.unifiedAppPay(PayListActivity.this, msg);
				}
			}

			@Override
			public void onFailure(int code, String message) {
				closeWaitDialog();
				CommonUtil.alert(message);
			}
		});
	}

	/**
	 * Runs after an Alipay result of 9000 or a WeChat success broadcast, so that the server-side
	 * result can refresh the stored user.
	 */
	private void queryOrderStatus(String orderId) {
		showWaitDialog("正在获取数据，请稍候......", true);
		HttpApi.getOrderStatus("orderStatus", orderId, new ApiCallback<OrderStatus>() {

			@Override
			public void onSuccess(OrderStatus orderStatusModel) {
				Logger.debug("orderStatus ----------- -----------------------------" + (orderStatusModel != null ? orderStatusModel.getOrderId() : null));
				if (orderStatusModel != null) {
					// The identity returned with the order status replaces loginUser and is
					// upserted into the database, so other screens read the new balances.
					loginUser = TransfUtil.transf(orderStatusModel.getIdentity_obj());
					DatabaseManager.getInstance(getBaseContext()).upsertLoginUser(loginUser);
					if (redPacketPay) {
						showMessageDialog("充值成功! \n 红包准备中，请返回直播间查看");
					}
				}
				closeWaitDialog();
			}

			@Override
			public void onFailure(int code, String message) {
				closeWaitDialog();
				CommonUtil.alert(message);
			}
		});
	}

	/**
	 * Reads the activity's products field directly, so it is created only after that list has been
	 * set.
	 */
	class ProductAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getProduct(position);
		}

		@Override
		public int getCount() {
			return products.size();
		}

		public PayProduct getProduct(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; selection works by position only.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and the price listener is set again on each bind, so the
			// captured position always matches the row being shown.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.item_pay, null);
			}

			PayProduct product = getProduct(position);
			TextView nameView = (TextView) convertView.findViewById(R.id.name);
			TextView priceView = (TextView) convertView.findViewById(R.id.price);
			View hotIconView = convertView.findViewById(R.id.adapter_ishot);
			nameView.setText(product.getPay_name());
			priceView.setText("￥" + product.getPrice());

			// Tapping the price selects the product and starts an order at once with the current
			// payType.
			priceView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedProduct = products.get(position);
					createOrder(selectedProduct.getId() + "", selectedProduct.getPrice() + "", payType);
				}
			});

			return convertView;
		}

	}

	/**
	 * Registered for the "wxpay_success" action; it uses the order saved by the last successful
	 * order callback.
	 */
	class WxPaySuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			queryOrderStatus(order.getOrderId());
		}
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * that thread and can show toasts; only what = 1 is sent, by payWithAlipay.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签
				@SuppressWarnings("unused")
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
					// Only the 9000 status leads to a server status query; the 8000 status and
					// failures just show a toast.
					queryOrderStatus(order.getOrderId());
				} else {
					// resultStatus 为8000则代表正在处理
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就判断为支付失败
						Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * The OK button dismisses the dialog and finishes the activity, returning the user to the
	 * previous screen.
	 */
	private void showMessageDialog(String message) {
		CrewDialog.Builder dialogBuilder = new CrewDialog.Builder(activity);
		CrewDialog dialog = dialogBuilder.setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		}).create();
		dialog.show();
	}
}
