/*
 * Fills three repository fields of an existing FirebaseDBService for Dagger. The constructor
 * stores providers for content, user and settings repositories. injectMembers reads one value from
 * each provider and writes it through a public static helper, one helper per field. These helpers
 * let other code set a single field when it already holds the value. Unlike the activity and
 * fragment injectors in this package tree, this one sets no base-class fields.
 */
package ru.seltatra.velobike.remote.service;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import ru.seltatra.velobike.data.repository.ContentRepository;
import ru.seltatra.velobike.data.repository.SettingsRepository;
import ru.seltatra.velobike.data.repository.UserRepository;

public final class FirebaseDBService_MembersInjector implements MembersInjector<FirebaseDBService> {
  public final Provider<ContentRepository> contentRepositoryProvider;

  /**
   * This provider supplies a UserRepository, which is stored in the field named profileRepository.
   */
  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * The providers are only stored here. None of them is read until injectMembers runs.
   */
  public FirebaseDBService_MembersInjector(
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static MembersInjector<FirebaseDBService> create(
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new FirebaseDBService_MembersInjector(contentRepositoryProvider, userRepositoryProvider, settingsRepositoryProvider);
  }

  @Override
  public void injectMembers(FirebaseDBService instance) {
    // The fields are set in the order content, profile, settings. The order has no effect beyond
    // which provider's get() runs first.
    injectContentRepository(instance, contentRepositoryProvider.get());
    // The helper and the field are named after the profile field, not after the UserRepository
    // type they hold.
    injectProfileRepository(instance, userRepositoryProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.seltatra.velobike.remote.service.FirebaseDBService.contentRepository")
  public static void injectContentRepository(FirebaseDBService instance,
      ContentRepository contentRepository) {
    // The field is assigned directly, so it cannot be private in FirebaseDBService. A null value
    // is stored unchanged.
    instance.contentRepository = contentRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.remote.service.FirebaseDBService.profileRepository")
  public static void injectProfileRepository(FirebaseDBService instance,
      UserRepository profileRepository) {
    // The field is typed by UserRepository, as the parameter shows, even though it is named
    // profileRepository.
    instance.profileRepository = profileRepository;
  }

  @InjectedFieldSignature("ru.seltatra.velobike.remote.service.FirebaseDBService.settingsRepository")
  public static void injectSettingsRepository(FirebaseDBService instance,
      SettingsRepository settingsRepository) {
    // Calling this again replaces any settingsRepository set earlier.
    instance.settingsRepository = settingsRepository;
  }
}
