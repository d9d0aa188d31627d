/*
 * Holds one mutable ConfigItem that is shared through injection and can be read or replaced by any
 * holder.
 */
package ru.seltatra.velobike.data.repository

import javax.inject.Inject
import javax.inject.Singleton

import ru.seltatra.velobike.remote.firebase.ConfigItem

interface ConfigurationRepository {
    var configuration: ConfigItem

    @Singleton
    class ConfigurationRepositoryImpl @Inject constructor() : ConfigurationRepository {

        /**
         * Starts as ConfigItem.empty() until something assigns it.
         */
        override var configuration: ConfigItem = ConfigItem.empty()
    }
}
