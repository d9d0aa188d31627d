/*
 * Holds the app's shared content state (parkings, flags, marker path cache, weather, location) and
 * wraps ContentService and ContentCache calls behind one singleton. Icon sets move from
 * handleIconSets, which downloads each new or changed set as a zip, through extractIconSet into
 * per-set folders under rootIconSetsFolder, and their info is then saved in the cache.
 * getMarkerUriForParking later builds paths into those folders, choosing a fill segment with
 * locateSegmentImage and remembering each result in urlHash. setLastKnownLocation stores a
 * location and replaces the parkings map with copies carrying fresh distances. News, tariffs,
 * banners and weather come from the service, and news falls back to the cache when there is no
 * network.
 */
package ru.seltatra.velobike.data.repository

import android.content.Context
import android.location.Location

import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.math.max
import kotlin.math.min
import kotlin.math.round

import ru.seltatra.velobike.R
import ru.seltatra.velobike.cache.ContentCache
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.BikeParking
import ru.seltatra.velobike.data.Entities.CardTemplate
import ru.seltatra.velobike.data.DTOs.IconSet
import ru.seltatra.velobike.data.Entities.NewsPackage
import ru.seltatra.velobike.data.Entities.PartnerBanner
import ru.seltatra.velobike.data.Entities.Tariff
import ru.seltatra.velobike.data.Entities.TariffPackage
import ru.seltatra.velobike.data.Entities.UrlsInfo
import ru.seltatra.velobike.data.Entities.WeatherData
import ru.seltatra.velobike.remote.service.ContentService
import ru.seltatra.velobike.util.NetworkHandler

import timber.log.Timber

/**
 * Contract used by callers, most of whose members are mutable properties that callers set and read
 * as shared state rather than values computed on demand.
 */
interface ContentRepository {
    var staticParkingsInitialized: Boolean
    val rootIconSetsFolder: File

    suspend fun getCachedIconSetsInfo(): List<IconSet>
    suspend fun handleIconSets(iconSets: List<IconSet>): ClientResponse<String>

    suspend fun saveCachedIconSetInfo(iconSet: IconSet)
    var iconSetsInitialized: Boolean
    var isParkingsInitialized: Boolean
    fun getMarkerUriForParking(parking: BikeParking, isLarge: Boolean): UrlsInfo
    /**
     * Reading the zip or writing extracted files can throw IOException, which reaches the caller.
     */
    @Throws(IOException::class)
    fun extractIconSet(iconSetName: String, stream: ZipInputStream)
    suspend fun getPartnerBanners(): ClientResponse<List<PartnerBanner>>
    var parkingUpdateTimestamp: Long
    var iconSetEnd: Int
    var templateSetEnd: Int
    var favs: List<String>
    var lastRideDfId: Long
    var currentRideDfId: Long
    var parkings: Map<String, BikeParking>
    var cardTemplates: Map<Int, CardTemplate>
    var urlHash: MutableMap<Int, UrlsInfo>
    suspend fun getWeatherData(lat: Double, lon: Double): ClientResponse<WeatherData>
    val weatherFromCache: WeatherData?
    suspend fun getNews(): ClientResponse<NewsPackage>

    var firebaseTariffs: List<Tariff>
    suspend fun getTariffs(): ClientResponse<TariffPackage>
    var unhandledBackgroundError: ClientResponse.Error?

    fun clearCachedIconSetsInfo()

    var handlingIconSets: Boolean
    var waitingParkingsUpdate: Boolean
    fun setLastKnownLocation(location: Location)
    val lastKnownLocation: Location?

    fun updateParkingsDistance()

    /**
     * As a javax Singleton, one instance is shared wherever it is injected, so every property
     * below is state seen by all of those users.
     */
    @Singleton
    class Repository @Inject constructor(
        private val context: Context,
        private val service: ContentService,
        private val contentCache: ContentCache,
        private val networkHandler: NetworkHandler
    ) : ContentRepository {

        override fun clearCachedIconSetsInfo() {
            contentCache.clearCachedIconSetsInfo()
        }

        // These plain vars back the override properties below, so a write through either name is
        // visible through the other.
        var parkingsInit: Boolean = false
        var iconSetsInit: Boolean = false
        var staticParkingsInit: Boolean = false
        var waitingParkingsUpd: Boolean = false
        var handlingIcons: Boolean = false
        private var unhandledError: ClientResponse.Error? = null
        private var parkingUpdateTime: Long = 0
        var location: Location? = null

        // Filled by getWeatherData when the service returns Content, and exposed through
        // weatherFromCache.
        var weatherData: WeatherData? = null

        override var iconSetsInitialized: Boolean
            get() = iconSetsInit
            set(value) {
                iconSetsInit = value
            }
        override var staticParkingsInitialized: Boolean
            get() = staticParkingsInit
            set(value) {
                staticParkingsInit = value
            }
        override var isParkingsInitialized: Boolean
            get() = parkingsInit
            set(value) {
                parkingsInit = value
            }
        override var waitingParkingsUpdate: Boolean
            get() = waitingParkingsUpd
            set(value) {
                waitingParkingsUpd = value
            }

        override var handlingIconSets: Boolean
            get() = handlingIcons
            set(value) {
                handlingIcons = value
            }
        override var iconSetEnd: Int = 0
        override var templateSetEnd: Int = 0
        override var favs: List<String> = emptyList()
        override var lastRideDfId: Long = 0
        override var currentRideDfId: Long = 0
        override var parkings: Map<String, BikeParking> = emptyMap()
        // Memo for getMarkerUriForParking, keyed by the hash that method builds from segment,
        // favourite, size, icon set id and locked state.
        override var urlHash: MutableMap<Int, UrlsInfo> = mutableMapOf()
        override var cardTemplates: Map<Int, CardTemplate> = emptyMap()
        var tariffList: List<Tariff> = emptyList()
        override var firebaseTariffs: List<Tariff>
            get() = tariffList
            set(tariffs) {
                tariffList = tariffs
            }

        override var unhandledBackgroundError: ClientResponse.Error?
            get() = unhandledError
            set(value) {
                unhandledError = value
            }
        override var parkingUpdateTimestamp: Long
            get() = parkingUpdateTime
            set(value) {
                parkingUpdateTime = value
            }

        override val weatherFromCache: WeatherData?
            get() = weatherData

        // Compares each incoming set with the cached list and skips any whose id and timestamp
        // both match. Any other set is downloaded to <id>.zip in rootIconSetsFolder, extracted,
        // and its info is saved so the next call treats it as current.
        override suspend fun handleIconSets(iconSets: List<IconSet>): ClientResponse<String> {
            val cached = getCachedIconSetsInfo()
            iconSets.forEach { iconSetData ->
                val actualIcons = cached.firstOrNull { it.id == iconSetData.id && iconSetData.timestamp == it.timestamp }
                if (actualIcons != null) {
                    Timber.i("Iconset ${iconSetData.id} is in actual state")
                } else {
                    Timber.i("Creating file for iconset ${iconSetData.id}")
                    val file = File(rootIconSetsFolder, "${iconSetData.id}.zip")
                    // createNewFile returns false if the zip already exists, and the whole call
                    // then returns Error at once, so the sets after this one are not processed.
                    if (file.createNewFile()) {
                        val downloadResponse = service.downloadIconSet(file, iconSetData.url)
                        when (downloadResponse) {
                            is ClientResponse.Success -> {
                                Timber.i("Downloading icon set ${iconSetData.id} has finished with success")
                                // Extraction reads the downloaded zip back from disk rather than
                                // from the network response.
                                extractIconSet(iconSetData.id, ZipInputStream(file.inputStream()))
                                Timber.i("Icon set ${iconSetData.id} was extracted")
                                contentCache.saveIconSetInfo(iconSetData)
                                Timber.i("Icon set ${iconSetData.id} info was cached in database")
                                // The zip is deleted only after extraction and caching succeed. On
                                // the Error branch the file is deleted so the set can be retried.
                                file.delete()
                            }
                            is ClientResponse.Error -> {
                                Timber.i(
                                    "Download icon set ${iconSetData.id} has finished with error: ${downloadResponse.message}"
                                )
                                file.delete()
                            }
                            else -> Unit
                        }
                    } else {
                        return ClientResponse.Error("Couldn't create new file", -1, ClientResponse.ErrorType.Unknown)
                    }
                }
            }
            // Success comes back even when some downloads failed; those sets were never cached, so
            // a later call sees no match and downloads them again.
            return ClientResponse.Success
        }

        // A new File is built on each access, and the folder itself is only created on disk by
        // extractIconSet.
        override val rootIconSetsFolder: File
            get() = File(context.filesDir, "IconSets")

        // Distances are recomputed right away, so parkings reflect the new location as soon as
        // this returns.
        override fun setLastKnownLocation(location: Location) {
            this.location = location
            updateParkingsDistance()
        }

        override val lastKnownLocation: Location?
            get() = location

        // Does nothing while no location is known; otherwise every parking is copied with its
        // distance set and keys are kept unchanged.
        override fun updateParkingsDistance() {
            if (location != null) {
                val newParkings = mutableMapOf<String, BikeParking>()
                parkings.forEach { stringBikeParkingEntry ->
                    val items = FloatArray(1)
                    Location.distanceBetween(
                        location!!.latitude,
                        location!!.longitude,
                        stringBikeParkingEntry.value.position.lat,
                        stringBikeParkingEntry.value.position.lon,
                        items
                    )
                    val parking = stringBikeParkingEntry.value.copy(distance = items[0].toDouble())
                    newParkings[stringBikeParkingEntry.key] = parking
                }

                // The map is replaced, not mutated, so a caller holding the old map keeps a
                // consistent snapshot.
                parkings = newParkings
            }
        }

        override suspend fun getCachedIconSetsInfo(): List<IconSet> {
            return contentCache.getCachedIconSetsInfo()
        }

        override suspend fun saveCachedIconSetInfo(iconSet: IconSet) {
            contentCache.saveIconSetInfo(iconSet)
        }

        @Throws(IOException::class)
        override fun extractIconSet(iconSetName: String, stream: ZipInputStream) {
            // The root is created before the set folder because mkdir creates only one level.
            val rootFolder = rootIconSetsFolder
            if (!rootFolder.exists()) {
                rootFolder.mkdir()
            }
            val iconSetsFolder = File(rootFolder, iconSetName)
            if (!iconSetsFolder.exists()) {
                iconSetsFolder.mkdir()
            }
            var ze: ZipEntry?
            while (stream.nextEntry.also { ze = it } != null) {
                if (ze!!.isDirectory) {
                    // A directory entry that resolves outside the set folder yields null and is
                    // skipped.
                    resolveEntryFile(iconSetsFolder, ze!!.name)?.mkdir()
                } else {
                    createSubFolderAndFile(iconSetsFolder, ze, stream)
                }
            }
        }

        // Parent folders are created with mkdirs, since file entries can come before, or without,
        // entries for their directories.
        private fun createSubFolderAndFile(root: File, ze: ZipEntry?, stream: ZipInputStream) {
            val f = resolveEntryFile(root, ze?.name) ?: return
            val parent = File(f.parent)
            parent.mkdirs()
            // readBytes stops at the end of the current entry, because a ZipInputStream read
            // returns end of stream there.
            f.writeBytes(stream.readBytes())
        }

        // Resolves an entry name against the set folder and keeps it only inside that folder. With
        // root /files/IconSets/7, "large/1.svg" gives /files/IconSets/7/large/1.svg, while "../x"
        // resolves to /files/IconSets/x and returns null; the separator check also rejects a
        // sibling such as /files/IconSets/70.
        private fun resolveEntryFile(root: File, name: String?): File? {
            val rootPath = root.canonicalFile.path
            val target = File(root, name).canonicalFile
            return if (target.path == rootPath || target.path.startsWith(rootPath + File.separator)) target else null
        }

        /**
         * @param parking [BikeParking]
         * @param isLarge flag for getting large icon results
         *
         * @return [UrlsInfo] with the absolute path to the image file in the folder of the parking's iconsSetId
         * located in [rootIconSetsFolder], and the path to the same file in the default icon set as a fallback.
         * Results are cached in [urlHash].
         *
         * Example how to build path: ${rootIconSetsFolder}/${iconsSetId}/large/ordinary/[favourites]/${numberOfSegment}.svg
         * or ${rootIconSetsFolder}/${iconsSetId}/small/ordinary/${numberOfSegment}.svg;
         * locked parkings use ${rootIconSetsFolder}/${iconsSetId}/large|small/locked.svg
         */
        override fun getMarkerUriForParking(parking: BikeParking, isLarge: Boolean): UrlsInfo {
            // Electric and ordinary places are added before converting to Int, and both totals
            // feed the segment choice.
            val totalPlaces = parking.let {
                (it.totalElectricPlaces + it.totalOrdinaryPlaces).toInt()
            }
            val freePlaces = parking.let {
                (it.freeElectricPlaces + it.freeOrdinaryPlaces).toInt()
            }
            val segment = locateSegmentImage(totalPlaces, freePlaces)
            // For segment "3", favourite true, small size, icon set 5 and not locked, the key is
            // the hash of "3truefalse5false"; parkings with equal values share one cached result.
            val cacheKey = "$segment${parking.isFavourite}$isLarge${parking.iconsSetId}${parking.isLocked}".hashCode()
            if (urlHash.containsKey(cacheKey)) {
                return urlHash[cacheKey]!!
            }

            // Select root path
            val defaultIconSetsFolder = File(rootIconSetsFolder, "default")
            val mainIconSetsFolder = File(rootIconSetsFolder, parking.iconsSetId.toString())

            // Next, select icon sets into this folder
            val (defFile, mainFile) = if (isLarge) {
                val defFolder = File(defaultIconSetsFolder, "large")
                val mainFolder = File(mainIconSetsFolder, "large")

                Pair(defFolder, mainFolder)
            } else {
                val defFolder = File(defaultIconSetsFolder, "small")
                val mainFolder = File(mainIconSetsFolder, "small")

                Pair(defFolder, mainFolder)
            }

            // Locked parkings use locked.svg regardless of segment or favourite state, and the
            // result is cached under the same key.
            if (parking.isLocked) {
                val res = File(defFile, "locked.svg").absolutePath
                val res2 = File(mainFile, "locked.svg").absolutePath
                val f = UrlsInfo(res2, res)
                urlHash[cacheKey] = f
                return f
            }

            val defaultsFolder = File(defFile, "ordinary")
            val mainFolder = File(mainFile, "ordinary")

            // The favourites subfolder is used only for large icons; small favourite markers get
            // the ordinary files.
            val (defaultFile, mainIconsFolder) = if (isLarge && parking.isFavourite) {
                File(defaultsFolder, "favourites").let { def ->
                    File(mainFolder, "favourites").let { main ->
                        Pair(def, main)
                    }
                }
            } else {
                defaultsFolder to mainFolder
            }

            File(defaultFile, "$segment.svg").let { defFile ->
                File(mainIconsFolder, "$segment.svg").let { mainFile ->
                    val res = UrlsInfo(mainFile.absolutePath, defFile.absolutePath)
                    urlHash[cacheKey] = res
                    return res
                }
            }
        }

        // Maps occupancy to an image number from 0 to 8. With total 10 and 3 free, 8 × 7 / 10 =
        // 5.6 rounds to 6; with total 0 the result is "0".
        fun locateSegmentImage(total: Int, freeLocks: Int): String {
            val rawPercentage = if (total > 0) {
                // kotlin.math.round sends ties to the even integer, so 2.5 becomes 2.
                round(8 * (total - freeLocks) / total.toFloat()).toInt()
            } else {
                0
            }

            // Clamps the value into 0..8, so a negative occupied count becomes 0.
            var result = min(rawPercentage, 8).let {
                max(it, 0)
            }

            // 8 is kept for fully occupied parkings: total 20 with 1 free gives 8 × 19 / 20 = 7.6,
            // rounded to 8, then lowered to 7.
            if (freeLocks > 0) {
                if (result == 8) {
                    result = 7
                }
            }

            // Any occupancy at all shows at least segment 1: total 20 with 19 free gives 0.4,
            // rounded to 0, then raised to 1.
            if (result == 0 && total != freeLocks) {
                result = 1
            }

            return result.toString()
        }

        override suspend fun getTariffs(): ClientResponse<TariffPackage> {
            return service.getTariffs()
        }

        override suspend fun getPartnerBanners(): ClientResponse<List<PartnerBanner>> {
            // Content is unwrapped to its inner data list, Error passes through, and any other
            // response becomes an empty list.
            return when (val resp = service.getPartnerBanners()) {
                is ClientResponse.Content -> ClientResponse.Content(resp.data.data)
                is ClientResponse.Error -> resp
                else -> ClientResponse.Content(emptyList())
            }
        }

        override suspend fun getWeatherData(lat: Double, lon: Double): ClientResponse<WeatherData> {
            // Only a Content response updates weatherData; any response that is neither Content
            // nor Error becomes an Error with the localized error text and code 0.
            return when (val resp = service.getWeatherData(lat, lon)) {
                is ClientResponse.Content -> {
                    weatherData = resp.data
                    resp
                }
                is ClientResponse.Error -> resp
                else -> ClientResponse.Error(context.getString(R.string.Error), 0, ClientResponse.ErrorType.Unknown)
            }
        }

        override suspend fun getNews(): ClientResponse<NewsPackage> {
            // The cache is read only when networkHandler reports no connection; while connected, a
            // service failure is returned as is.
            return if (networkHandler.isConnected()) {
               // A loaded package is kept in the cache for offline use.
               service.getNews().also { if (it is ClientResponse.Content) contentCache.saveNews(it.data) }
            } else {
                val cache = contentCache.getNews()
                // A cached package with no items counts as missing, so the caller gets a Network
                // error instead of empty news.
                if (cache != null && cache.items.isNotEmpty()) {
                    ClientResponse.Content(cache)
                } else {
                    ClientResponse.Error(context.getString(R.string.HasNoNetwork), 0, ClientResponse.ErrorType.Network)
                }
            }
        }
    }
}
