/*
 * Fetches partner banners, news and tariff packages from fixed addresses, and downloads any file
 * given its address.
 */
package ru.seltatra.velobike.remote.api

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

import ru.seltatra.velobike.data.Entities.NewsPackage
import ru.seltatra.velobike.data.Entities.TariffPackage
import ru.seltatra.velobike.remote.Server
import ru.seltatra.velobike.remote.reply.PartnerBannersResponse

interface ContentApi {
    @GET(Server.ApiVelobike.Method.PARTNER_BANNERS)
    suspend fun getPartnerBanners(): Response<PartnerBannersResponse>

    @GET(Server.ApiVelobike.Method.NEWS)
    suspend fun getNews(): Response<NewsPackage>

    @GET(Server.ApiVelobike.Method.GET_TARIFFS_PACKAGE)
    suspend fun getTariffs(): Response<TariffPackage>

    @Streaming
    @GET
    suspend fun downloadFileFromUrl(@Url fileUrl: String): Response<ResponseBody>

    companion object {
    }
}
