/*
 * Supplies Glide request options from a lazily created instance. getInstance also builds the
 * shared options with one placeholder and error drawable; getApply(int) derives a variant from
 * them, and the no-cache variant builds fresh options each call.
 */
package com.zennerel.kedou.tools;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zennerel.kedou.R;

public class GlideUtils {
    private static RequestOptions options;

    private static GlideUtils glideUtils;

    public static GlideUtils getInstance(){
        if(glideUtils==null){
            glideUtils=new GlideUtils();
        }

        if(options==null){
            // Built once; every getApply() caller receives this same object.
            options=new RequestOptions().placeholder(R.drawable.error_img_bg).error(R.drawable.error_img_bg);
        }
        return glideUtils;
    }

    public RequestOptions getApply(){
        return options;
    }


   public RequestOptions getApply(int id){
        // A copy, so the shared options keep their own placeholder and error image.
        return options.clone().error(id).placeholder(id);
    }

       /**
        * New options each call that skip both disk and memory cache, so the image is fetched again
        * on every request.
        */
       public RequestOptions getApplyOfNoCache(){
           return new RequestOptions().placeholder(R.drawable.error_img_bg)
                   .error(R.drawable.error_img_bg)
                   .diskCacheStrategy(DiskCacheStrategy.NONE)
                   .skipMemoryCache(true);
       }
}
