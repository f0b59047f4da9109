/*
 * Static helpers: dp and pixel conversion, phone number matching, hiding the soft keyboard,
 * package and channel lookups, Base64 plus inflate decompression for response bodies, count and
 * relative-time formatting, and gift lookup by id. Several methods catch their own exceptions and
 * return an empty string or null instead of throwing.
 */
package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;

import com.vellavik.dwzb.App;
import com.vellavik.dwzb.bean.EnterRoomGift;
import com.vellavik.dwzb.bean.Gift;
import com.vellavik.dwzb.util.ListUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterOutputStream;

public class Utils {
	/**
	 * dp转像素
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest for positive values; at density 2.0,
		// 10.3dp gives 20.6 + 0.5 = 21.1, so 21.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 像素转dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);

	}
	/**
	 * 检查电话号合法性
	 *
	 * @param phoneNumber
	 * @return
	 */
	public static boolean checkNumber(String phoneNumber) {
		// matches() needs the whole string to fit: a three-character prefix followed by exactly
		// eight digits.
		String regex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(phoneNumber);
		return m.matches();
	}
	public static void hideCurrActivitySoftInput(Activity mActivity) {
		if (mActivity!=null&&!mActivity.isFinishing()) {
			try {
				InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// getCurrentFocus returns null when no view has focus; the exception that follows
				// is caught, so the call then does nothing.
				imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public static String getVersionName(Context ctx) {
		String version = "";
		try {
			PackageManager manager = ctx.getPackageManager();
			PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	public static String getPackageName(Context ctx) {
		String mPackageName = "";
		try {
			PackageManager manager = ctx.getPackageManager();
			PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
			mPackageName=info.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mPackageName;
	}
	public static String getUUID(){
		String uuid = UUID.randomUUID().toString();
		return uuid;
	}
	/**
	 * 解压
	 * @param string
	 * @return 
	 */
	public static String decompress(String string){
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		InflaterOutputStream ios = null;
		try {
			// The Base64 text is decoded, then inflated as zlib data into bos, and the bytes
			// become a String in the platform default charset. Any IOException returns null.
			ios = new InflaterOutputStream(bos);
			ios.write(Base64.decode(string));
			ios.close();
			return new String(bos.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (ios != null) {
				try {
					ios.close();
				} catch (IOException ignored) {
				}
			}
		}
		return null;
	}
	
	/*
	获取贡献计算
	*/
	public static String getAud(long number) {
		double bt = 10000.;
		double dd = (double) number;
		if (number >= bt) {
			// Counts of 10000 or more are shown in units of 10000 with one decimal: 12345 gives
			// 1.2345, rounded to 1.2, so "1.2万". Smaller counts are returned unchanged.
			dd = roundDouble(number/bt, 1);
			return ""+dd+"万";
		}
		return ""+number;
	}

	public static Double roundDouble(double d, int newScale) {
		Double ret = null;
		double temp = Math.pow(10.0, (double) newScale);
		try {
			// Rounds half up at newScale decimals by shifting, adding 0.5 and flooring: 1.25 at
			// scale 1 gives floor(13.0)/10 = 1.3.
			ret = Math.floor(d * temp + 0.5) / temp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static final Date StringToData(String dates, String format) {
		Date date = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			date = formatter.parse(dates);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String getTime(String in_time) {
		try {
			Date in_data = StringToData(in_time, "yyyy-MM-dd HH:mm:ss");
			Date now_data = new Date();
			// Text that cannot be parsed leaves in_data null; the exception here then falls to the
			// catch, which returns an empty string.
			long diff = now_data.getTime() - in_data.getTime();
			long diff_second = diff / 1000;
			long diff_minutes = diff_second / 60;

			// Integer division truncates at each step, so 90 minutes reads as 1 hour and 47 hours
			// as 1 day. A time in the future gives a negative difference and lands in the seconds
			// branch.
			if (diff_minutes > 0) {
				long diff_hours = diff_minutes / 60;
				if (diff_hours > 0) {

					long diff_days = diff_hours / 24;
					if (diff_days > 0) {
						return diff_days + "天前";
					} else {
						return diff_hours + "小时前";
					}
				} else {
					return diff_minutes + "分前";
				}
			} else {
				return diff_second + "秒前";
			}
		} catch (Exception e) {

		}
		return "";
	}
	public static String getChannleID(Context context){
		String channelid = "";
		try{
			ApplicationInfo applicationInfo =  context.getPackageManager().getApplicationInfo(App.instance.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getInt yields 0 for a missing key, giving "0"; if the app has no meta-data,
			// the exception leaves the result empty.
			channelid = applicationInfo.metaData.getInt("channel_id")+"";
		}catch (Exception e){

		}
		return channelid;

	}
	public static Gift getGift(List<EnterRoomGift> list, int giftID) {
		if (!ListUtils.isEmpty(list)) {
			// Returns the first gift with a matching id across all entries, or null if none
			// matches or the list is empty.
			for (int i = 0; i < list.size(); i++) {
				EnterRoomGift enterRoomgift = list.get(i);
				for (int j = 0;j<enterRoomgift.getGift_obj_list().size();j++) {
					Gift gift = (Gift) enterRoomgift.getGift_obj_list().get(j);
					if (gift.getId()==giftID) {
						return gift;
					}
				}
			}
		}
		return null;
	}
}
