/*
 * Tracks one touch drag in raw screen coordinates. initXY, called from the constructor or from
 * down, records the start point. moveX and moveY add each step's delta to running distances.
 * determineDirection sorts the drag into one of the TYPE_ constants once it has moved far enough
 * from the start, and up re-arms that check for the next gesture. checkBoundary clamps the running
 * distances to a box the caller gives. Neither initXY nor up clears the running distances, so they
 * carry over between gestures unless setDistanceX or setDistanceY is called.
 */
package com.common.util;

import android.view.MotionEvent;

/**
 * 拖拽辅助类
 */
public class DragHelper {

	/** 阈值， 只有当移动距离超过阈值之后， 才会具体确定移动的方向 */
	public static final int THRESHOLD = 30;

	/**
	 * Angle in degrees that splits each quadrant between a horizontal and a vertical direction.
	 */
	public static final double DEGREE_45 = 45;

	public static final int TYPE_LEFT = 1;
	public static final int TYPE_TOP = 2;
	public static final int TYPE_RIGHT = 3;
	public static final int TYPE_BOTTOM = 4;
	public static final int TYPE_OTHER = 5;

	private float mLastX;
	private float mLastY;

	private float mDownX;
	private float mDownY;

	/**
	 * Stays TYPE_LEFT until determineDirection sorts a drag, and keeps its previous value when the
	 * step from the last point has a zero x or y part.
	 */
	private int mType = TYPE_LEFT;
	/**
	 * Sum of every moveX delta, not the offset from the down point; getMoveDistanceX gives that
	 * offset.
	 */
	private float mDistanceX;
	private float mDistanceY;
	public boolean isGreaterThan = false;

	public DragHelper() {

	}

	public DragHelper(MotionEvent mEvent) {
		initXY(mEvent);
	}

	public void down(MotionEvent mEvent) {
		initXY(mEvent);
	}

	public void initXY(MotionEvent mEvent) {
		mLastX = mEvent.getRawX();
		mLastY = mEvent.getRawY();
		mDownX = mEvent.getRawX();
		mDownY = mEvent.getRawY();
	}

	public void moveX(MotionEvent mEvent) {
		float x = mEvent.getRawX();
		mDistanceX += x - mLastX;
		mLastX = x;
	}

	public void moveY(MotionEvent mEvent) {
		float y = mEvent.getRawY();
		mDistanceY += y - mLastY;
		mLastY = y;
	}

	/**
	 * 判断是否够大，能够确定滑动方向了
	 * 
	 * @param mEvent
	 * 
	 * @return
	 */
	public boolean determineDirection(MotionEvent mEvent) {
		// Once a direction is fixed, later calls return true without recomputing until up() clears
		// the flag.
		if (!isGreaterThan) {
			float x = mEvent.getRawX() - mDownX;
			float y = mEvent.getRawY() - mDownY;
			// 勾股定理
			if (Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)) > THRESHOLD) {
				isGreaterThan = true;

				// 按象限和角度确定方向
				float moveX = mEvent.getRawX();
				float moveY = mEvent.getRawY();
				// The angle uses the step from the last point recorded by initXY, moveX or moveY,
				// not from the down point. For example, with no move calls, down at (100,100) and
				// this event at (130,110): the distance is about 31.6, which is over 30, and
				// atan(10/30) is about 18.4 degrees in area 1, so the type is TYPE_RIGHT.
				double tan = Math.atan((moveY - mLastY) / (moveX - mLastX));
				double degrees = Math.toDegrees(tan);
				// Screen y grows downward, so area 1 is right-and-down, 2 is left-and-down, 3 is
				// left-and-up and 4 is right-and-up; if either part of the step is zero, no area
				// matches and mType is left unchanged.
				int area = 0;
				if (moveX > mLastX && moveY > mLastY) {
					area = 1;
				} else if (moveX < mLastX && moveY > mLastY) {
					area = 2;
				} else if (moveX < mLastX && moveY < mLastY) {
					area = 3;
				} else if (moveX > mLastX && moveY < mLastY) {
					area = 4;
				}

				if (area == 1) {
					if (degrees < DEGREE_45) {
						mType = TYPE_RIGHT;
					} else {
						mType = TYPE_BOTTOM;
					}
				} else if (area == 2) {
					// In areas 2 and 4 atan is negative, so a value below -45 means the step is
					// steeper than the diagonal.
					if (degrees < -DEGREE_45) {
						mType = TYPE_BOTTOM;
					} else {
						mType = TYPE_LEFT;
					}
				} else if (area == 3) {
					if (degrees < DEGREE_45) {
						mType = TYPE_LEFT;
					} else {
						mType = TYPE_TOP;
					}
				} else if (area == 4) {
					if (degrees < -DEGREE_45) {
						mType = TYPE_TOP;
					} else {
						mType = TYPE_RIGHT;
					}
				}

			}
		}
		return isGreaterThan;
	}

	/**
	 * 检验处理mDistanceX、mDistanceY边界
	 * 
	 * @param maxN
	 * @param minN
	 * @param maxX
	 * @param maxY
	 */
	public void checkBoundary(int maxN, int minN, int maxX, int maxY) {
		// x累计距离小于左边界
		if (mDistanceX < maxN) {
			// maxN and minN act as lower bounds for x and y, and maxX and maxY as upper ones; e.g.
			// with maxN -200 and maxX 0, a distance of -250 becomes -200. If a lower bound exceeds
			// its upper bound, the later upper check wins.
			mDistanceX = maxN;
		}

		// y累计距离小于顶部高度
		if (mDistanceY < minN) {
			mDistanceY = minN;
		}

		// x累计距离大于右边界
		if (mDistanceX > maxX) {
			mDistanceX = maxX;
		}

		// y累计距离大于底部高度
		if (mDistanceY > maxY) {
			mDistanceY = maxY;
		}
	}

	public void up() {
		isGreaterThan = false;
	}

	/**
	 * 返回移动的距离
	 * 
	 * @param mEventX
	 * @return
	 */
	public float getMoveDistanceX(float mEventX) {
		// Offset of the given raw coordinate from the down point, apart from the accumulated
		// mDistanceX.
		return mEventX - mDownX;
	}

	/**
	 * 返回移动的距离
	 * 
	 * @param mEventY
	 * @return
	 */
	public float getMoveDistanceY(float mEventY) {
		return mEventY - mDownY;
	}

	/**
	 * @return the mDownX
	 */
	public float getDownX() {
		return mDownX;
	}

	/**
	 * @return the mDownY
	 */
	public float getDownY() {
		return mDownY;
	}

	/**
	 * @return the mDistanceX
	 */
	public float getDistanceX() {
		return mDistanceX;
	}

	/**
	 * @return the mDistanceY
	 */
	public float getDistanceY() {
		return mDistanceY;
	}

	/**
	 * @param mDistanceX
	 *            the mDistanceX to set
	 */
	public void setDistanceX(float mDistanceX) {
		this.mDistanceX = mDistanceX;
	}

	/**
	 * @param mDistanceY
	 *            the mDistanceY to set
	 */
	public void setDistanceY(float mDistanceY) {
		this.mDistanceY = mDistanceY;
	}

	public int getType() {
		return mType;
	}
}
