/*
 * Finds resource ids at run time from their names through Resources.getIdentifier, searching the
 * package of the given context. Each wrapper fixes the resource type, such as layout, id or
 * drawable.
 */
package com.vellavik.othersdk.utils;

import android.content.Context;
import android.content.res.Resources;

public class KZSDKResourceReader {

    /**
     * 通过资料的名字和资源类型获取id
     */
    public static int getIdByName(Context ctx, String className, String name) {
        String packageName = ctx.getPackageName();
        int id = 0;
        Resources res=ctx.getResources();
        // getIdentifier returns 0 when no resource with that name and type exists, so callers
        // receive 0 rather than an exception.
        id =  res.getIdentifier(name, className, packageName);
        return id;
    }
    public static int getLayoutId(Context ctx, String name) {
    	return getIdByName(ctx, "layout", name);
    }
    
    public static int getStringId(Context ctx, String name) {
    	return getIdByName(ctx, "string", name);
    }
    
    public static int getDrawableId(Context ctx, String name) {
    	return getIdByName(ctx, "drawable", name);
    }
    
    public static int getStyleId(Context ctx, String name) {
    	return getIdByName(ctx, "style", name);
    }
    
    /**
     * Used for view ids declared in layouts, as passed to findViewById.
     */
    public static int getId(Context ctx, String name) {
    	return getIdByName(ctx, "id", name);
    }
    
    public static int getColorId(Context ctx, String name) {
    	return getIdByName(ctx, "color", name);
    }
    
    public static int getArrayId(Context ctx, String name) {
    	return getIdByName(ctx, "array", name);
    }
    
    /**
     * 通过名字获取anim资源id
     */
    public static int getAnimId(Context mContext,String name)
    {
    	return getIdByName(mContext,"anim",name);
    }
}
