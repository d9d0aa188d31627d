/*
 * Makes Glide fetch every GlideUrl image stream through OkHttp instead of its built-in URL loader.
 */
package ru.seltatra.velobike.remote

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.LibraryGlideModule

import java.io.InputStream

@GlideModule
class UnsafeOkHttpGlideModule : LibraryGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // replace drops any loaders registered earlier for this GlideUrl-to-InputStream pair, so
        // this OkHttp factory, given a freshly built default client, handles all such loads.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(UnsafeOkHttpClient.getUnsafeOkHttpClient())
        )
    }
}
