/*
 * Qualifier that tells one binding apart from another of the same type.
 */
package ru.seltatra.velobike.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AuthRetrofit
