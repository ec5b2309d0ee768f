package com.example.kingnew.user.about;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.example.kingnew.db.CustomerDao;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.GlobalData;

import me.kingnew.dian.Integral;

/**
 * 积分操作工具类
 */
public class IntegralTasks {
	
	/**
	 * 保存积分设置
	 */
	public static void saveIntegralData(final Context context) {
		new AsyncTask<Integer, Integer, Integer>() {

			@Override
			protected Integer doInBackground(Integer... params) {
				try {
					CustomerDao customerDao = CustomerDao.getInstance(context);
					customerDao.saveIntegrals();
				} catch (Exception e) {
					e.printStackTrace();
					return 1;
				}
				return 0;
			}

			@Override
			protected void onPostExecute(Integer errorCode) {
				super.onPostExecute(errorCode);
				if (errorCode != 0) {
					ToastUtil.show(context, "储存积分数据失败");
				}
			}
			
		}.execute();
	}
	

	/**
	 * 加载积分设置
	 */
	public static void loadIntegralData(final Context context) {
		new AsyncTask<Integer, Integer, Integer>() {

			@Override
			protected Integer doInBackground(Integer... params) {
				// Without a user id and a store id nothing is loaded, and the globals keep their
				// current values.
				if(!TextUtils.isEmpty(GlobalData.userId) && !TextUtils.isEmpty(GlobalData.storeId)){
					Integral integral = CustomerDao.getInstance(context).loadIntegral();
					if(null != integral){
						
						//消费
						if(integral.getConsume() > 0){
							// A stored consume or integral value of zero or less is loaded as 1.
							GlobalData.integralConsume = integral.getConsume();
						}else{
							GlobalData.integralConsume = 1;
						}

						//积分
						if(integral.getIntegral() > 0){
							GlobalData.integralPoints = integral.getIntegral();
						}else{
							GlobalData.integralPoints = 1;
						}

						GlobalData.orderDescription = integral.getDescription();
						GlobalData.isIntegralEnabled = integral.getIntegralsw();
						GlobalData.isDescriptionEnabled = integral.getDescriptionsw();
					}
					
				}
				return 0;
			}

			@Override
			protected void onPostExecute(Integer errorCode) {
				super.onPostExecute(errorCode);
				if (errorCode != 0) {
					ToastUtil.show(context, "获取积分数据失败");
				}
			}
			
		}.execute();
	}
}
