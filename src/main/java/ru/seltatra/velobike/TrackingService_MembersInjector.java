/*
 * Fills the dependency fields of a TrackingService from seven providers. The constructor or create
 * stores the providers. injectMembers then calls get() once on each provider and passes the value
 * to the matching static inject method, which assigns one field on the instance. The static inject
 * methods can also be called on their own to set a single field without any provider.
 */
package ru.seltatra.velobike;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.cache.PreferencesHelper;
import ru.seltatra.velobike.data.repository.ContentRepository;
import ru.seltatra.velobike.data.repository.LocationRepository;
import ru.seltatra.velobike.data.repository.RidingsRepository;
import ru.seltatra.velobike.data.repository.TrackingRepository;
import ru.seltatra.velobike.data.repository.UserRepository;
import ru.seltatra.velobike.integration.DevinoManager;

public final class TrackingService_MembersInjector implements MembersInjector<TrackingService> {
  /**
   * Providers are stored rather than values, so nothing is resolved until injectMembers runs, and
   * each injection asks every provider again.
   */
  public final Provider<PreferencesHelper> preferencesHelperProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<ContentRepository> contentRepositoryProvider;

  public final Provider<LocationRepository> locationRepositoryProvider;

  public final Provider<TrackingRepository> trackingRepositoryProvider;

  public final Provider<RidingsRepository> ridingsRepositoryProvider;

  public final Provider<DevinoManager> devinoManagerProvider;

  public TrackingService_MembersInjector(Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider,
      Provider<RidingsRepository> ridingsRepositoryProvider,
      Provider<DevinoManager> devinoManagerProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.trackingRepositoryProvider = trackingRepositoryProvider;
    this.ridingsRepositoryProvider = ridingsRepositoryProvider;
    this.devinoManagerProvider = devinoManagerProvider;
  }

  /**
   * Same as calling the constructor. The providers are stored as given with no null check, so a
   * null provider only fails later, when injectMembers calls get() on it.
   */
  public static MembersInjector<TrackingService> create(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider,
      Provider<RidingsRepository> ridingsRepositoryProvider,
      Provider<DevinoManager> devinoManagerProvider) {
    return new TrackingService_MembersInjector(preferencesHelperProvider,
        userRepositoryProvider, contentRepositoryProvider, locationRepositoryProvider,
        trackingRepositoryProvider, ridingsRepositoryProvider, devinoManagerProvider);
  }

  /**
   * Fields are assigned in a fixed order with one get() per provider. Calling this twice on the
   * same instance fetches fresh values and overwrites the fields. If a get() throws, the fields
   * set before it stay set and the later ones keep their old values.
   */
  @Override
  public void injectMembers(TrackingService instance) {
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectContentRepository(instance, contentRepositoryProvider.get());
    injectLocationRepository(instance, locationRepositoryProvider.get());
    injectTrackingRepository(instance, trackingRepositoryProvider.get());
    injectRidingsRepository(instance, ridingsRepositoryProvider.get());
    injectDevinoManager(instance, devinoManagerProvider.get());
  }

  /**
   * The annotation names the exact field this method writes, so it must change together with the
   * field name in TrackingService.
   */
  @InjectedFieldSignature("ru.seltatra.velobike.TrackingService.preferencesHelper")
  public static void injectPreferencesHelper(TrackingService instance,
      PreferencesHelper preferencesHelper) {
    // This is a direct assignment from another class in the same package. If
    // TrackingService.preferencesHelper, or any sibling field set below, is made private, this
    // stops compiling.
    instance.preferencesHelper = preferencesHelper;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.TrackingService.userRepository")
  public static void injectUserRepository(TrackingService instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.TrackingService.contentRepository")
  public static void injectContentRepository(TrackingService instance,
      ContentRepository contentRepository) {
    instance.contentRepository = contentRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.TrackingService.locationRepository")
  public static void injectLocationRepository(TrackingService instance,
      LocationRepository locationRepository) {
    instance.locationRepository = locationRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.TrackingService.trackingRepository")
  public static void injectTrackingRepository(TrackingService instance,
      TrackingRepository trackingRepository) {
    instance.trackingRepository = trackingRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.TrackingService.ridingsRepository")
  public static void injectRidingsRepository(TrackingService instance,
      RidingsRepository ridingsRepository) {
    instance.ridingsRepository = ridingsRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.TrackingService.devinoManager")
  public static void injectDevinoManager(TrackingService instance, DevinoManager devinoManager) {
    // As with the other inject methods, there is no null check, so a null argument is stored as
    // is.
    instance.devinoManager = devinoManager;
  }
}
