/*
 * Keeps one ImageCache per unique name in a static map and creates it on first request. Both
 * getters hold the map's lock across the lookup and the insert, so concurrent callers asking for
 * the same name get the same instance. The clear methods go through getImageCache, so clearing a
 * name that has no cache yet first creates an empty cache for it.
 */
package com.renmerel.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.imid.common.utils.image.cache.ImageCache;

public class ImageCacheManager {
	public static String CACHE_NAME_LATEST = "cache_latest";
	public static String CACHE_NAME_OBSERVE = "cache_observe";
	public static String DEFAULT_CACHE = "cache_default";
	
	
	private static Map<String ,ImageCache> mImageCacheMap = new ConcurrentHashMap<String ,ImageCache>();
	
	public static ImageCache getImageCache(String uniqueName){
		synchronized (mImageCacheMap) {
			ImageCache result = mImageCacheMap.get(uniqueName);
			if(result==null){
				result = new ImageCache(uniqueName);
				mImageCacheMap.put(uniqueName, result);
			}
			return result;
		}
	}
	
	/**
	 * The cache is keyed by params.uniqueName; if a cache already exists under that name, the
	 * given params are ignored.
	 */
	public static ImageCache getImageCache(ImageCache.ImageCacheParams params){
		synchronized (mImageCacheMap) {
			ImageCache result = mImageCacheMap.get(params.uniqueName);
			if(result==null){
				result = new ImageCache(params);
				mImageCacheMap.put(params.uniqueName, result);
			}
			return result;
		}
	}
	
	/**
	 * 清除内存缓存和关闭对缓存的引用
	 */
	public static void clearCacheMap(){
		for(Map.Entry<String ,ImageCache> entry : mImageCacheMap.entrySet()){
			entry.getValue().clearMemoryCache();
		}
		
		mImageCacheMap.clear();
	}
	
	public static void clearDiskCache(String uniqueName){
		ImageCache cache = getImageCache(uniqueName);
		cache.clearCaches();
	}
	
	public static void clearMemoryCache(String uniqueName){
		ImageCache cache = getImageCache(uniqueName);
		cache.clearMemoryCache();
	}
}
