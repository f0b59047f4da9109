/*
 * Lists ticket products fetched through HttpApi and lets the user pick one to exchange against
 * their gold balance. onCreate binds the views, wires the listeners, shows the locally cached
 * balance and starts the product request. The response fills products, preselects the first item
 * and installs TicketAdapter, whose rows update the selection. The pay button sends the selected
 * product's id. On success the returned identity replaces Constant.identity and the balance is
 * redrawn. Failure code 100032 opens a recharge prompt, and any other failure shows the server
 * message.
 */
package com.vellavik.dwzb.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.common.util.Constant;
import com.jalbetec.live.R;
import com.vellavik.dwzb.dialog.CrewDialog;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.bean.PayProduct;
import com.vellavik.dwzb.bean.PayProductList;
import com.vellavik.dwzb.net.api.callback.ApiCallback;
import com.vellavik.dwzb.net.api.HttpApi;
import com.vellavik.dwzb.util.Logger;

import java.util.List;

public class TicketListActivity extends com.common.base.BaseActivity {
	private TicketListActivity activity;

	private TextView balanceView;
	private ListView listView;

	private ImageView backButton;
	private Button payButton;
	
	private List<PayProduct> products;
	private TicketAdapter adapter;
	
	/**
	 * This is null until products load, and stays null when the list is empty. While it is null
	 * the pay button does nothing.
	 */
	private PayProduct selectedProduct;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = TicketListActivity.this;
		setContentView(R.layout.activity_ticketlist);
		bindViews();
		setupListeners();
	}

	private void bindViews() {
		listView = (ListView) findViewById(R.id.listView);
		backButton = (ImageView) findViewById(R.id.btn_back);
		payButton = (Button) findViewById(R.id.btn_pay);
		balanceView = (TextView) findViewById(R.id.balance);
		
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(selectedProduct != null) {
					exchangeTicket(selectedProduct.getId());
				}
			}
		});
	}

	private void setupListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		// The balance is read from the locally held identity. It is redrawn only after a
		// successful exchange.
		balanceView.setText("" + Constant.getLocalIdentity().getGold());
		
		loadProducts();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void loadProducts() {
		HttpApi.getTicketList("androidTicketProductList", new ApiCallback<PayProductList>() {
			@Override
			public void onSuccess(PayProductList body) {
				if (body != null && body.product_list != null) {
					Logger.debug("androidTicketProductList ----------- -----------------------------" + body.product_list.size());
					TicketListActivity.this.products = body.product_list;
					// Preselecting index 0 matches TicketAdapter's selectedIndex default of 0.
					// That way the highlighted row and the product the pay button sends agree from
					// the start.
					TicketListActivity.this.selectedProduct = products.isEmpty() ? null : products.get(0);
					// The adapter is created only after products is set, because getCount and
					// getView read that list directly. A null body or a null product_list leaves
					// the list view without an adapter.
					TicketListActivity.this.adapter = new TicketAdapter();
					listView.setAdapter(adapter);
				}
			}
			@Override
			public void onFailure(int code, String msg) {
				CommonUtil.alert(msg);
			}
		});
	}
	
	private void exchangeTicket(String id) {
		HttpApi.rechargeTicket("androidRechargeTicket", id, new ApiCallback<IdentityResult>() {
			@Override
			public void onSuccess(IdentityResult body) {
				if (body != null && body.getIdentity_obj() != null) {
					Logger.debug("androidTicketProductList ----------- -----------------------------" + body.getIdentity_obj().getGold());
					// The returned identity is stored globally before the balance text is rebuilt
					// from the local identity.
					Constant.identity = body.getIdentity_obj();
					balanceView.setText("" + Constant.getLocalIdentity().getGold());
					CommonUtil.alert("兑换成功");
				}
			}
			@Override
			public void onFailure(final int code, final String msg) {
				Logger.debug("code ----------------" + code);
				// The reaction is posted to a Handler bound to the calling thread's Looper rather
				// than run inline. That thread must therefore have a Looper.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						if(code == 100032) {
							showRechargeDialog("余额不足请充值");
						} else {
							CommonUtil.alert(msg);
						}
					}
				});
			}
		});
	}	
	
	class TicketAdapter extends BaseAdapter {
		
		/**
		 * selectedIndex starts at 0 to match the preselected product. getView compares each
		 * position against it to choose colours.
		 */
		private int selectedIndex;
		@Override
		public Object getItem(int position) {
			return getProduct(position);
		}

		@Override
		public int getCount() {
			return products.size();
		}
		
		public PayProduct getProduct(int index) {
			return products.get(index);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so both branches below set the text colours and the background.
			// Without that, a reused row would keep the previous row's highlight.
			if (convertView == null) {
				convertView = TicketListActivity.this.activity.getLayoutInflater().inflate(R.layout.item_ticket, null);
			}
			final PayProduct product = getProduct(position);
			TextView nameView = (TextView) convertView.findViewById(R.id.name);
			TextView priceView = (TextView) convertView.findViewById(R.id.price);
			TextView goldView = (TextView) convertView.findViewById(R.id.title_gold);
			
			if(selectedIndex == position) {
				priceView.setTextColor(Color.parseColor("#ffffff"));
				goldView.setTextColor(Color.parseColor("#ffffff"));
				priceView.setBackgroundResource(R.drawable.btn_task_s_shape);
			} else {
				priceView.setTextColor(Color.parseColor("#fe4a89"));
				goldView.setTextColor(Color.parseColor("#fe4a89"));
				priceView.setBackgroundResource(R.drawable.btn_fen_cle_shape);
			}
			
			nameView.setText(product.getPay_name());
			priceView.setText(product.getPrice());
			
			priceView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a price moves the highlight and the pay target together. For
					// example, tapping row 2 sets selectedIndex to 2, redraws every row so only
					// row 2 is white, and makes products.get(2) the product exchangeTicket will
					// send.
					selectedIndex = position;
					adapter.notifyDataSetChanged();
					selectedProduct = products.get(position);
				}
			});
			return convertView;
		}
	}

	/**
	 * Both buttons dismiss the dialog. The negative button also finishes this activity.
	 */
	private void showRechargeDialog(String txt) {
		CrewDialog dialog = new CrewDialog.Builder(TicketListActivity.this.activity).setMessage(txt)
				.setNegativeButton("去充值", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int index) {
						dialog.dismiss();
						activity.finish();
					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int index) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}
	
}
