/*
 * Builds and holds the object graph for the whole application. The constructor wires providers for
 * preferences, database access, two Retrofit clients, remote services, repositories and managers,
 * then one subcomponent factory provider for each activity, fragment and Android service. Most
 * shared objects sit behind DoubleCheck, so nothing is created until the first get(), and later
 * calls return that same instance for the life of this component. dispatchingInjector() maps each
 * screen or service class to its factory provider. The application, activity and fragment inject
 * methods set the Android injector before the type's own fields, which they pull from the outer
 * providers; a component is obtained through builder(), which requires the application before
 * build().
 */
package ru.seltatra.velobike.di;

import android.content.Context;

import com.facebook.flipper.plugins.network.NetworkFlipperPlugin;
import com.google.gson.Gson;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.seltatra.velobike.TrackingService;
import ru.seltatra.velobike.TrackingService_MembersInjector;
import ru.seltatra.velobike.VelobikeApplication;
import ru.seltatra.velobike.VelobikeApplication_MembersInjector;
import ru.seltatra.velobike.cache.ContentCache;
import ru.seltatra.velobike.cache.ContentCache_ContentCacheImpl_Factory;
import ru.seltatra.velobike.cache.PreferencesHelper;
import ru.seltatra.velobike.cache.PreferencesHelper_Factory;
import ru.seltatra.velobike.cache.UserCache;
import ru.seltatra.velobike.cache.UserCache_UserCacheImpl_Factory;
import ru.seltatra.velobike.cache.db.ApplicationDb;
import ru.seltatra.velobike.data.repository.ApiKeyRepository;
import ru.seltatra.velobike.data.repository.ApiKeyRepository_Repository_Factory;
import ru.seltatra.velobike.data.repository.AuthManager;
import ru.seltatra.velobike.data.repository.AuthManager_Manager_Factory;
import ru.seltatra.velobike.data.repository.ConfigurationRepository;
import ru.seltatra.velobike.data.repository.ConfigurationRepository_ConfigurationRepositoryImpl_Factory;
import ru.seltatra.velobike.data.repository.ContentRepository;
import ru.seltatra.velobike.data.repository.ContentRepository_Repository_Factory;
import ru.seltatra.velobike.data.repository.LocationRepository;
import ru.seltatra.velobike.data.repository.LocationRepository_Repository_Factory;
import ru.seltatra.velobike.data.repository.RidingsRepository;
import ru.seltatra.velobike.data.repository.RidingsRepository_Repository_Factory;
import ru.seltatra.velobike.data.repository.SettingsRepository;
import ru.seltatra.velobike.data.repository.SettingsRepository_Repository_Factory;
import ru.seltatra.velobike.data.repository.TrackingRepository;
import ru.seltatra.velobike.data.repository.TrackingRepository_Repository_Factory;
import ru.seltatra.velobike.data.repository.UserRepository;
import ru.seltatra.velobike.data.repository.UserRepository_Repository_Factory;
import ru.seltatra.velobike.feedbackbike.network.BikeFeedbackService;
import ru.seltatra.velobike.feedbackbike.network.BikeFeedbackService_Service_Factory;
import ru.seltatra.velobike.feedbackbike.ui.FeedbackBikeFragment;
import ru.seltatra.velobike.feedbackbike.ui.FeedbackBikeFragment_MembersInjector;
import ru.seltatra.velobike.integration.DevinoManager;
import ru.seltatra.velobike.integration.DevinoManager_Manager_Factory;
import ru.seltatra.velobike.remote.service.ApiKeyService;
import ru.seltatra.velobike.remote.service.ApiKeyService_Service_Factory;
import ru.seltatra.velobike.remote.service.AuthService;
import ru.seltatra.velobike.remote.service.AuthService_Service_Factory;
import ru.seltatra.velobike.remote.service.ContentService;
import ru.seltatra.velobike.remote.service.ContentService_Service_Factory;
import ru.seltatra.velobike.remote.service.FirebaseDBService;
import ru.seltatra.velobike.remote.service.FirebaseDBService_MembersInjector;
import ru.seltatra.velobike.remote.service.ProfileService;
import ru.seltatra.velobike.remote.service.ProfileService_Service_Factory;
import ru.seltatra.velobike.remote.service.RidingsService;
import ru.seltatra.velobike.remote.service.RidingsService_Service_Factory;
import ru.seltatra.velobike.ui.Activities.BaseActivity_MembersInjector;
import ru.seltatra.velobike.ui.Activities.CommonLoginActivity_MembersInjector;
import ru.seltatra.velobike.ui.Activities.LoginActivity;
import ru.seltatra.velobike.ui.Activities.LoginActivity_MembersInjector;
import ru.seltatra.velobike.ui.Activities.MainActivity;
import ru.seltatra.velobike.ui.Activities.MainActivity_MembersInjector;
import ru.seltatra.velobike.ui.Activities.OnboardingActivity;
import ru.seltatra.velobike.ui.Activities.PinRestoreActivity;
import ru.seltatra.velobike.ui.Activities.PinRestoreActivity_MembersInjector;
import ru.seltatra.velobike.ui.Activities.PinRestoreConfirmationActivity;
import ru.seltatra.velobike.ui.Activities.RegistrationActivity;
import ru.seltatra.velobike.ui.Activities.RegistrationActivity_MembersInjector;
import ru.seltatra.velobike.ui.Activities.RegistrationCompletedActivity;
import ru.seltatra.velobike.ui.Activities.SplashActivity;
import ru.seltatra.velobike.ui.Activities.SplashActivity_MembersInjector;
import ru.seltatra.velobike.ui.Fragments.CommonParkingsFragment;
import ru.seltatra.velobike.ui.Fragments.CommonParkingsFragment_MembersInjector;
import ru.seltatra.velobike.ui.Fragments.CommonWebFragment;
import ru.seltatra.velobike.ui.Fragments.FeedbackTypeSelectionFragment;
import ru.seltatra.velobike.ui.Fragments.InsuranceDetailsFragment;
import ru.seltatra.velobike.ui.Fragments.InsuranceDetailsFragment_MembersInjector;
import ru.seltatra.velobike.ui.Fragments.NewsDetailsFragment;
import ru.seltatra.velobike.ui.Fragments.NewsListFragment;
import ru.seltatra.velobike.ui.Fragments.NewsListFragment_MembersInjector;
import ru.seltatra.velobike.ui.Fragments.NiceRidingAlertDialogFragment;
import ru.seltatra.velobike.ui.Fragments.NiceRidingAlertDialogFragment_MembersInjector;
import ru.seltatra.velobike.ui.Fragments.NotificationsListFragment;
import ru.seltatra.velobike.ui.Fragments.NotificationsListFragment_MembersInjector;
import ru.seltatra.velobike.ui.Fragments.ParkingDetailsFragment;
import ru.seltatra.velobike.ui.Fragments.ParkingDetailsFragment_MembersInjector;
import ru.seltatra.velobike.ui.Fragments.PaymentCompletedFragment;
import ru.seltatra.velobike.ui.Fragments.PaymentCompletedFragment_MembersInjector;
import ru.seltatra.velobike.ui.Fragments.PaymentFragment;
import ru.seltatra.velobike.ui.Fragments.PaymentFragment_MembersInjector;
import ru.seltatra.velobike.ui.Fragments.ProblemReportFragment;
import ru.seltatra.velobike.ui.Fragments.ProblemReportFragment_MembersInjector;
import ru.seltatra.velobike.ui.Fragments.ProfileEditFragment;
import ru.seltatra.velobike.ui.Fragments.ProfileEditFragment_MembersInjector;
import ru.seltatra.velobike.ui.Fragments.RideDetailsFragment;
import ru.seltatra.velobike.ui.Fragments.RideDetailsFragment_MembersInjector;
import ru.seltatra.velobike.ui.Fragments.SearchFragment;
import ru.seltatra.velobike.ui.Fragments.SearchFragment_MembersInjector;
import ru.seltatra.velobike.ui.Fragments.SingleInstructionFragment;
import ru.seltatra.velobike.ui.Fragments.StatisticFragment;
import ru.seltatra.velobike.ui.Fragments.StatisticFragment_MembersInjector;
import ru.seltatra.velobike.ui.Fragments.TariffDetailsFragment;
import ru.seltatra.velobike.ui.Fragments.TariffDetailsFragment_MembersInjector;
import ru.seltatra.velobike.ui.Fragments.TariffSelectionFragment;
import ru.seltatra.velobike.ui.Fragments.TariffSelectionFragment_MembersInjector;
import ru.seltatra.velobike.ui.Fragments.feedback.BrokenBikeFragment;
import ru.seltatra.velobike.ui.Fragments.feedback.CommonFeedbackFragment_MembersInjector;
import ru.seltatra.velobike.ui.Fragments.feedback.FoundBikeFragment;
import ru.seltatra.velobike.ui.Fragments.feedback.NegativeRateFragment;
import ru.seltatra.velobike.ui.Fragments.feedback.NegativeRateFragment_MembersInjector;
import ru.seltatra.velobike.ui.Fragments.feedback.SendQuestionFragment;
import ru.seltatra.velobike.ui.Fragments.main.HelpFragment;
import ru.seltatra.velobike.ui.Fragments.main.HelpFragment_MembersInjector;
import ru.seltatra.velobike.ui.Fragments.main.HistoryFragment;
import ru.seltatra.velobike.ui.Fragments.main.HistoryFragment_MembersInjector;
import ru.seltatra.velobike.ui.Fragments.main.ParkingsFragment;
import ru.seltatra.velobike.ui.Fragments.main.ParkingsFragment_MembersInjector;
import ru.seltatra.velobike.ui.Fragments.main.ProfileFragment;
import ru.seltatra.velobike.ui.Fragments.main.ProfileFragment_MembersInjector;
import ru.seltatra.velobike.util.CountryLoader;
import ru.seltatra.velobike.util.CountryLoader_Factory;
import ru.seltatra.velobike.util.NetworkHandler;
import ru.seltatra.velobike.util.NetworkHandler_Factory;

import unnamed.PaymentFragmentSubcomponentFactoryProvider;
import unnamed.PaymentCompletedFragmentSubcomponentFactoryProvider;
import unnamed.ParkingsFragmentSubcomponentFactoryProvider;
import unnamed.LoginActivitySubcomponentFactoryProvider;
import unnamed.SearchFragmentSubcomponentFactoryProvider;
import unnamed.CommonParkingsFragmentSubcomponentFactoryProvider;
import unnamed.ParkingDetailsFragmentSubcomponentFactoryProvider;
import unnamed.NiceRidingAlertDialogFragmentSubcomponentFactoryProvider;
import unnamed.CommonWebFragmentSubcomponentFactoryProvider;
import unnamed.ProblemReportFragmentSubcomponentFactoryProvider;
import unnamed.FeedbackTypeSelectionFragmentSubcomponentFactoryProvider;
import unnamed.NegativeRateFragmentSubcomponentFactoryProvider;
import unnamed.BrokenBikeFragmentSubcomponentFactoryProvider;
import unnamed.FeedbackBikeFragmentSubcomponentFactoryProvider;
import unnamed.SendQuestionFragmentSubcomponentFactoryProvider;
import unnamed.TrackingServiceSubcomponentFactoryProvider;
import unnamed.FoundBikeFragmentSubcomponentFactoryProvider;
import unnamed.FirebaseDbServiceSubcomponentFactoryProvider;
import unnamed.NewsDetailsFragmentSubcomponentFactoryProvider;
import unnamed.RegistrationActivitySubcomponentFactoryProvider;
import unnamed.NewsListFragmentSubcomponentFactoryProvider;
import unnamed.PinRestoreActivitySubcomponentFactoryProvider;
import unnamed.SingleInstructionFragmentSubcomponentFactoryProvider;
import unnamed.PinRestoreConfirmationActivitySubcomponentFactoryProvider;
import unnamed.HistoryFragmentSubcomponentFactoryProvider;
import unnamed.RegistrationCompletedActivitySubcomponentFactoryProvider;
import unnamed.StatisticFragmentSubcomponentFactoryProvider;
import unnamed.OnboardingActivitySubcomponentFactoryProvider;
import unnamed.SplashActivitySubcomponentFactoryProvider;
import unnamed.MainActivitySubcomponentFactoryProvider;
import unnamed.RideDetailsFragmentSubcomponentFactoryProvider;
import unnamed.HelpFragmentSubcomponentFactoryProvider;
import unnamed.ProfileEditFragmentSubcomponentFactoryProvider;
import unnamed.ProfileFragmentSubcomponentFactoryProvider;
import unnamed.NotificationsListFragmentSubcomponentFactoryProvider;
import unnamed.TariffSelectionFragmentSubcomponentFactoryProvider;
import unnamed.TariffDetailsFragmentSubcomponentFactoryProvider;
import unnamed.InsuranceDetailsFragmentSubcomponentFactoryProvider;

/**
 * Implements AndroidApplicationComponent by keeping every provider as a public field. The nested
 * factory and subcomponent classes are inner classes, so each one reads the providers of the
 * component instance that created it. The unchecked suppression covers the raw (Provider) casts
 * used where a factory expects a provider of an interface but the field is typed with the
 * implementation class, and the casts into the dispatcher map.
 */
@SuppressWarnings("unchecked")
public final class DaggerAndroidApplicationComponent implements AndroidApplicationComponent{

    /**
     * Wraps the application given to the builder; InstanceFactory hands back that same object on
     * every get(), and it is the root that the context provider is derived from.
     */
    public Provider<VelobikeApplication> applicationProvider;
    /**
     * Cached context derived from the application provider; most service, repository and helper
     * factories below take it, so they all share one context object.
     */
    public Provider<Context> contextProvider;
    /**
     * Cached helper built from the context and shared by the user cache, content cache, auth
     * manager, the application and several screens, so they all read and write through one
     * instance.
     */
    public Provider<PreferencesHelper> preferencesHelperProvider;
    /**
     * Cached plugin passed to both Retrofit factories, so the auth client and the main client
     * receive the same plugin object.
     */
    public Provider<NetworkFlipperPlugin> networkFlipperPluginProvider;
    /**
     * Implementation and interface bindings are kept as separate fields throughout: the Impl or
     * Repository field caches the concrete object, and the paired interface field caches what the
     * module method returns when given it. Screens and services are injected only from the
     * interface fields.
     */
    public Provider<ConfigurationRepository.ConfigurationRepositoryImpl> configurationRepositoryImplProvider;
    public Provider<ConfigurationRepository> configurationRepositoryProvider;
    /**
     * Not wrapped in DoubleCheck: each get() reaches the database factory again instead of a value
     * cached at this level. The user cache, content cache, location repository and tracking
     * repository factories all take this provider.
     */
    public Provider<ApplicationDb> applicationDbProvider;
    /**
     * Also uncached. It is passed with a raw cast to the auth manager and user repository
     * factories, which expect the cache interface rather than this implementation type.
     */
    public Provider<UserCache.UserCacheImpl> userCacheImplProvider;
    /**
     * Auth manager pair: the manager implementation is built from the user cache and preferences,
     * and the interface field is what settings, interceptors, the token authenticator, the user
     * and ridings repositories and several screens receive.
     */
    public Provider<AuthManager.Manager> authManagerManagerProvider;
    public Provider<AuthManager> authManagerProvider;
    public Provider<SettingsRepository.Repository> settingsRepositoryRepositoryProvider;
    public Provider<SettingsRepository> settingsRepositoryProvider;
    /**
     * The three interceptors are uncached; they serve only as inputs to the Retrofit factories,
     * and because both Retrofit providers are cached, those factories run at most once per
     * component.
     */
    public Provider<RemoteModule.HeaderAuthorizationInterceptor> headerAuthorizationInterceptorProvider;
    public Provider<RemoteModule.UserAgentInterceptor> userAgentInterceptorProvider;
    public Provider<RemoteModule.SettingsInterceptor> settingsInterceptorProvider;
    /**
     * One cached Gson shared by both Retrofit clients, so both parse JSON with the same
     * configuration object.
     */
    public Provider<Gson> gsonProvider;
    /**
     * Client used only by the auth service. It receives the user-agent and settings interceptors
     * but neither the header authorization interceptor nor the token authenticator.
     */
    public Provider<Retrofit> authRetrofitProvider;
    /**
     * Cached network handler taken by every remote service, by all activities through the base
     * layer, and by SplashActivity through its own injector.
     */
    public Provider<NetworkHandler> networkHandlerProvider;
    public Provider<AuthService.Service> authServiceServiceProvider;
    public Provider<AuthService> authServiceProvider;
    /**
     * Uncached authenticator built from the auth manager and auth service. The auth service sits
     * on the auth client, so the chain main Retrofit, authenticator, auth service, auth Retrofit
     * ends at a client that does not need this authenticator, and the graph has no cycle.
     */
    public Provider<RemoteModule.TokenAuthenticator> tokenAuthenticatorProvider;
    /**
     * Main client used by the content, profile, ridings, API key and bike feedback services. It
     * adds the header authorization interceptor and the token authenticator to the inputs the auth
     * client has.
     */
    public Provider<Retrofit> retrofitProvider;
    public Provider<ContentService.Service> contentServiceServiceProvider;
    public Provider<ContentService> contentServiceProvider;
    /**
     * Content cache implementation, cached even though the database provider it takes is not; it
     * is passed with a raw cast into the content repository factory.
     */
    public Provider<ContentCache.ContentCacheImpl> contentCacheImplProvider;
    public Provider<ContentRepository.Repository> contentRepositoryRepositoryProvider;
    public Provider<ContentRepository> contentRepositoryProvider;
    public Provider<ProfileService.Service> profileServiceServiceProvider;
    public Provider<ProfileService> profileServiceProvider;
    /**
     * User repository pair; the interface field is the most widely injected binding, filling every
     * member the injectors call profile repository as well as those called user repository.
     */
    public Provider<UserRepository.Repository> userRepositoryRepositoryProvider;
    public Provider<UserRepository> userRepositoryProvider;
    /**
     * Cached loader built from context and settings, injected into the registration, PIN restore
     * and profile edit screens.
     */
    public Provider<CountryLoader> countryLoaderProvider;
    public Provider<RidingsService.Service> ridingsServiceServiceProvider;
    public Provider<RidingsService> ridingsServiceProvider;
    public Provider<RidingsRepository.Repository> ridingsRepositoryRepositoryProvider;
    public Provider<RidingsRepository> ridingsRepositoryProvider;
    /**
     * API key service and repository exist here only to feed the Devino manager chain; no screen
     * or service is injected with them directly.
     */
    public Provider<ApiKeyService.Service> apiKeyServiceServiceProvider;
    public Provider<ApiKeyService> apiKeyServiceProvider;
    public Provider<ApiKeyRepository.Repository> apiKeyRepositoryRepositoryProvider;
    public Provider<ApiKeyRepository> apiKeyRepositoryProvider;
    /**
     * Manager pair at the end of the API key chain, read by MainActivity, ProfileFragment and
     * TrackingService, so all three share one manager.
     */
    public Provider<DevinoManager.Manager> devinoManagerManagerProvider;
    public Provider<DevinoManager> devinoManagerProvider;
    /**
     * Location and tracking repositories are built only from the database provider, so resolving
     * them creates no network objects.
     */
    public Provider<LocationRepository.Repository> locationRepositoryRepositoryProvider;
    public Provider<LocationRepository> locationRepositoryProvider;
    /**
     * Bike feedback service pair; FeedbackBikeFragment receives the interface directly and no
     * repository wraps it in this component.
     */
    public Provider<BikeFeedbackService.Service> bikeFeedbackServiceServiceProvider;
    public Provider<BikeFeedbackService> bikeFeedbackServiceProvider;
    public Provider<TrackingRepository.Repository> trackingRepositoryRepositoryProvider;
    public Provider<TrackingRepository> trackingRepositoryProvider;

    /**
     * One provider of a subcomponent factory follows for each activity, fragment and service, 38
     * in all. Each is assigned in the constructor and registered under its class in
     * dispatchingInjector(), so adding a screen needs a field, an assignment and a map entry.
     */
    public Provider<ActivityModule_SplashActivity$app_productionRelease.SplashActivitySubcomponent.Factory>
        splashActivitySubcomponentFactoryProvider;

    public Provider<ActivityModule_LoginActivity$app_productionRelease.LoginActivitySubcomponent.Factory>
        loginActivitySubcomponentFactoryProvider;

    public Provider<ActivityModule_RegistrationActivity$app_productionRelease.
        RegistrationActivitySubcomponent.Factory> registrationActivitySubcomponentFactoryProvider;

    public Provider<ActivityModule_PinRestoreActivity$app_productionRelease.
        PinRestoreActivitySubcomponent.Factory> pinRestoreActivitySubcomponentFactoryProvider;

    public Provider<ActivityModule_PinRestoreConfgiramtionActivity$app_productionRelease.
        PinRestoreConfirmationActivitySubcomponent.Factory> pinRestoreConfirmationActivitySubcomponentFactoryProvider;

    public Provider<ActivityModule_RegistrationCompletedActivity$app_productionRelease.
        RegistrationCompletedActivitySubcomponent.Factory> registrationCompletedActivitySubcomponentFactoryProvider;

    public Provider<ActivityModule_OnboardingActivity$app_productionRelease.
        OnboardingActivitySubcomponent.Factory> onboardingActivitySubcomponentFactoryProvider;

    /**
     * MainActivity's factory provider; its subcomponent injects more fields than any other
     * activity's.
     */
    public Provider<ActivityModule_MainActivity$app_productionRelease.
        MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

    /**
     * Fragment entries start here and run through FeedbackBikeFragment, 28 in total; each
     * subcomponent injects through DaggerFragment first.
     */
    public Provider<FragmentModule_HelpFragment$app_productionRelease.
        HelpFragmentSubcomponent.Factory> helpFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_CommonWebFragment$app_productionRelease.
        CommonWebFragmentSubcomponent.Factory> commonWebFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_FeedbackTypeSelectionFragment$app_productionRelease.
        FeedbackTypeSelectionFragmentSubcomponent.Factory> feedbackTypeSelectionFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_BrokenBikeFragment$app_productionRelease.
        BrokenBikeFragmentSubcomponent.Factory> brokenBikeFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_SendQuestionFragment$app_productionRelease.
        SendQuestionFragmentSubcomponent.Factory> sendQuestionFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_FoundBikeFragment$app_productionRelease.
        FoundBikeFragmentSubcomponent.Factory> foundBikeFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_NewsDetailsFragment$app_productionRelease.
        NewsDetailsFragmentSubcomponent.Factory> newsDetailsFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_NewsListFragment$app_productionRelease.
        NewsListFragmentSubcomponent.Factory> newsListFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_SingleInstructionFragment$app_productionRelease.
        SingleInstructionFragmentSubcomponent.Factory> singleInstructionFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_HistoryFragment$app_productionRelease.
        HistoryFragmentSubcomponent.Factory> historyFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_StatisticFragment$app_productionRelease.
        StatisticFragmentSubcomponent.Factory> statisticFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_RideDetailsFragment$app_productionRelease.
        RideDetailsFragmentSubcomponent.Factory> rideDetailsFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_ProfileEditFragment$app_productionRelease.
        ProfileEditFragmentSubcomponent.Factory> profileEditFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_ProfileFragment$app_productionRelease.
        ProfileFragmentSubcomponent.Factory> profileFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_NotificationsListFragment$app_productionRelease.
        NotificationsListFragmentSubcomponent.Factory> notificationsListFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_TariffSelectionFragment$app_productionRelease.
        TariffSelectionFragmentSubcomponent.Factory> tariffSelectionFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_TariffDetailsFragment$app_productionRelease.
        TariffDetailsFragmentSubcomponent.Factory> tariffDetailsFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_InsuranceDetailsFragment$app_productionRelease.
        InsuranceDetailsFragmentSubcomponent.Factory> insuranceDetailsFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_PaymentFragment$app_productionRelease.
        PaymentFragmentSubcomponent.Factory> paymentFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_PaymentCompletedFragment$app_productionRelease.
        PaymentCompletedFragmentSubcomponent.Factory> paymentCompletedFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_ParkingsFragment$app_productionRelease.
        ParkingsFragmentSubcomponent.Factory> parkingsFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_SearchFragment$app_productionRelease.
        SearchFragmentSubcomponent.Factory> searchFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_CommonParkingsFragment$app_productionRelease.
        CommonParkingsFragmentSubcomponent.Factory> commonParkingsFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_ParkingDetailsFragment$app_productionRelease.
        ParkingDetailsFragmentSubcomponent.Factory> parkingDetailsFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_NiceRidingAlertDialogFragment$app_productionRelease.
        NiceRidingAlertDialogFragmentSubcomponent.Factory> niceRidingAlertDialogFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_ProblemReportFragment$app_productionRelease.
        ProblemReportFragmentSubcomponent.Factory> problemReportFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_NegativeRateFragment$app_productionRelease.
        NegativeRateFragmentSubcomponent.Factory> negativeRateFragmentSubcomponentFactoryProvider;

    public Provider<FragmentModule_FeedbackBikeFragment$app_productionRelease.
        FeedbackBikeFragmentSubcomponent.Factory> feedbackBikeFragmentSubcomponentFactoryProvider;

    /**
     * The two service entries: unlike the screens, their subcomponents set repository fields only
     * and never an Android injector.
     */
    public Provider<AndroidServiceModule_ProvideTrackingService.TrackingServiceSubcomponent.Factory>
        trackingServiceSubcomponentFactoryProvider;

    public Provider<AndroidServiceModule_ProvideFirebaseDBService.FirebaseDBServiceSubcomponent.Factory>
        firebaseDbServiceSubcomponentFactoryProvider;

    // The second parameter is never read; callers pass null.
    public DaggerAndroidApplicationComponent(VelobikeApplication application,
                                             SplashActivitySubcomponentFactoryProvider marker) {

        // Assignment order follows dependencies: every create() call receives provider fields
        // assigned on earlier lines, and a field read before its assignment would be passed as
        // null and fail only on a later get(). Nothing is built here; DoubleCheck defers each
        // factory to its first get().
        applicationProvider = InstanceFactory.create(application);
        // Wrapping with DoubleCheck makes the first get() run the module factory and store the
        // result, so every later consumer gets the same context for the life of this component.
        contextProvider = DoubleCheck.provider(AppModule_ProvideApplicationContextFactory.create(applicationProvider));
        // Preferences come right after the context because the user cache, content cache, auth
        // manager and many screens take them.
        preferencesHelperProvider = DoubleCheck.provider(PreferencesHelper_Factory.create(contextProvider));
        // Takes no inputs, so it can be created before anything else that needs it.
        networkFlipperPluginProvider = DoubleCheck.provider(RemoteModule_ProvideNetworkFlipperPluginFactory.create());
        configurationRepositoryImplProvider = DoubleCheck.provider(ConfigurationRepository_ConfigurationRepositoryImpl_Factory.create());
        // Pair pattern in action: the first get() here builds the implementation through the field
        // above, passes it to the module method and caches the result; a second get() runs neither
        // factory again.
        configurationRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideConfigurationRepositoryFactory.create(configurationRepositoryImplProvider));
        // Left uncached, unlike the objects around it; both the user cache and the content cache
        // factories receive this same provider.
        applicationDbProvider = CacheModule_ProvideVelobikeDatabaseFactory.create(contextProvider);
        userCacheImplProvider = UserCache_UserCacheImpl_Factory.create(applicationDbProvider, preferencesHelperProvider);
        // Raw cast: Java generics are invariant, so a provider of the implementation is not a
        // provider of the interface. The cast compiles with the class-level unchecked suppression
        // and relies on the implementation being usable wherever the interface is expected.
        authManagerManagerProvider = DoubleCheck.provider(AuthManager_Manager_Factory.create((Provider) userCacheImplProvider, preferencesHelperProvider));
        // The auth manager is needed by settings, the header interceptor, the token authenticator
        // and the user and ridings repositories, so it is assigned before all of them.
        authManagerProvider = DoubleCheck.provider(RemoteModule_ProvideAuthManagerFactory.create(authManagerManagerProvider));
        // Settings depends on the auth manager, and the user-agent and settings interceptors
        // depend on settings, so these two lines must come before the network section.
        settingsRepositoryRepositoryProvider = DoubleCheck.provider(SettingsRepository_Repository_Factory.create(contextProvider, authManagerProvider));
        settingsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideSettingsServiceFactory.create(settingsRepositoryRepositoryProvider));

        // This header interceptor is not given to the auth client; it reaches only the main
        // Retrofit built further down.
        headerAuthorizationInterceptorProvider = RemoteModule_HeaderAuthorizationInterceptor_Factory.create(authManagerProvider);
        // User-agent and settings interceptors both read the settings repository and are given to
        // both Retrofit clients.
        userAgentInterceptorProvider = RemoteModule_UserAgentInterceptor_Factory.create(settingsRepositoryProvider);
        settingsInterceptorProvider = RemoteModule_SettingsInterceptor_Factory.create(settingsRepositoryProvider);
        gsonProvider = DoubleCheck.provider(RemoteModule_ProvideGsonFactory.create());
        // The auth Retrofit takes four inputs, and none of them depends on the auth service, which
        // is why it can be built before the auth service exists.
        authRetrofitProvider = DoubleCheck.provider(RemoteModule_ProvideAuthRetrofitFactory.create(userAgentInterceptorProvider, settingsInterceptorProvider, gsonProvider, networkFlipperPluginProvider));

        // The network handler comes before every service because each service factory takes it as
        // an input.
        networkHandlerProvider = DoubleCheck.provider(NetworkHandler_Factory.create(contextProvider));
        // The auth service is built on authRetrofitProvider; retrofitProvider is still unassigned
        // at this point, so passing it here would hand the factory null.
        authServiceServiceProvider = DoubleCheck.provider(AuthService_Service_Factory.create(authRetrofitProvider, contextProvider, networkHandlerProvider));
        authServiceProvider = DoubleCheck.provider(ServicesModule_ProvideAuthServiceFactory.create(authServiceServiceProvider));
        // The token authenticator needs the auth service, so it can only be created after the auth
        // service above and before the main Retrofit below, which takes it.
        tokenAuthenticatorProvider = RemoteModule_TokenAuthenticator_Factory.create(authManagerProvider, authServiceProvider);
        // Main Retrofit takes six inputs. Gson and the flipper plugin are the same cached
        // providers given to the auth client, so both clients share those objects while differing
        // in the auth interceptor and authenticator.
        retrofitProvider = DoubleCheck.provider(RemoteModule_ProvideRetrofitFactory.create(headerAuthorizationInterceptorProvider, userAgentInterceptorProvider, settingsInterceptorProvider, tokenAuthenticatorProvider, gsonProvider, networkFlipperPluginProvider));
        // Every remote service below follows one shape: a cached Service implementation from a
        // Retrofit, context and network handler, then a cached interface binding from
        // ServicesModule.
        contentServiceServiceProvider = DoubleCheck.provider(ContentService_Service_Factory.create(retrofitProvider, contextProvider, networkHandlerProvider));
        contentServiceProvider = DoubleCheck.provider(ServicesModule_ProvideContentServiceFactory.create(contentServiceServiceProvider));
        // The content cache is cached while its database input is not, so its factory runs once
        // and the repository always receives that one cache object.
        contentCacheImplProvider = DoubleCheck.provider(ContentCache_ContentCacheImpl_Factory.create(applicationDbProvider, preferencesHelperProvider));
        // The content repository gets context, the content service, the content cache through a
        // raw cast, and the network handler, so resolving it pulls in the main client and
        // everything the main client needs.
        contentRepositoryRepositoryProvider = DoubleCheck.provider(ContentRepository_Repository_Factory.create(contextProvider, contentServiceProvider, (Provider) contentCacheImplProvider, networkHandlerProvider));
        contentRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideContentRepositoryFactory.create(contentRepositoryRepositoryProvider));
        // Profile service uses the main Retrofit; the user repository below is its only consumer
        // in this component.
        profileServiceServiceProvider = DoubleCheck.provider(ProfileService_Service_Factory.create(retrofitProvider, contextProvider, networkHandlerProvider));
        profileServiceProvider = DoubleCheck.provider(ServicesModule_ProvideProfileServiceFactory.create(profileServiceServiceProvider));
        // The user repository has the widest inputs: profile service, preferences, user cache
        // through a raw cast, auth service and auth manager. Resolving it therefore reaches both
        // Retrofit clients.
        userRepositoryRepositoryProvider = DoubleCheck.provider(UserRepository_Repository_Factory.create(contextProvider, profileServiceProvider, preferencesHelperProvider, (Provider) userCacheImplProvider, authServiceProvider, authManagerProvider));
        userRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideUserRepositoryFactory.create(userRepositoryRepositoryProvider));
        // The country loader needs settings, which is already assigned above.
        countryLoaderProvider = DoubleCheck.provider(CountryLoader_Factory.create(contextProvider, settingsRepositoryProvider));
        ridingsServiceServiceProvider = DoubleCheck.provider(RidingsService_Service_Factory.create(retrofitProvider, contextProvider, networkHandlerProvider));
        ridingsServiceProvider = DoubleCheck.provider(ServicesModule_ProvideRidingsServiceFactory.create(ridingsServiceServiceProvider));
        // The ridings repository takes the user repository interface provider, so that pair must
        // be assigned before this line.
        ridingsRepositoryRepositoryProvider = DoubleCheck.provider(RidingsRepository_Repository_Factory.create(contextProvider, ridingsServiceProvider, userRepositoryProvider, authManagerProvider));
        ridingsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideRidingsRepositoryFactory.create(ridingsRepositoryRepositoryProvider));
        // Argument order for the API key service differs from the other services: context comes
        // before the Retrofit provider.
        apiKeyServiceServiceProvider = DoubleCheck.provider(ApiKeyService_Service_Factory.create(contextProvider, retrofitProvider, networkHandlerProvider));
        apiKeyServiceProvider = DoubleCheck.provider(ServicesModule_ProvideKeyServiceFactory.create(apiKeyServiceServiceProvider));
        apiKeyRepositoryRepositoryProvider = DoubleCheck.provider(ApiKeyRepository_Repository_Factory.create(contextProvider, apiKeyServiceProvider));
        apiKeyRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideApiKeyRepositoryFactory.create(apiKeyRepositoryRepositoryProvider));
        // The Devino manager ends a chain: API key service, API key repository, manager
        // implementation, then the ManagerModule binding on the next line.
        devinoManagerManagerProvider = DoubleCheck.provider(DevinoManager_Manager_Factory.create(apiKeyRepositoryProvider));
        devinoManagerProvider = DoubleCheck.provider(ManagerModule_ProvideDevinoManagerFactory.create(devinoManagerManagerProvider));
        // Location repository takes only the uncached database provider and caches itself through
        // DoubleCheck.
        locationRepositoryRepositoryProvider = DoubleCheck.provider(LocationRepository_Repository_Factory.create(applicationDbProvider));
        locationRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideLocationRepositoryFactory.create(locationRepositoryRepositoryProvider));
        // Bike feedback service follows the same service shape on the main Retrofit.
        bikeFeedbackServiceServiceProvider = DoubleCheck.provider(BikeFeedbackService_Service_Factory.create(retrofitProvider, contextProvider, networkHandlerProvider));
        bikeFeedbackServiceProvider = DoubleCheck.provider(ServicesModule_ProvideFeedbackBikeServiceFactory.create(bikeFeedbackServiceServiceProvider));
        // Tracking repository, like location, depends only on the database provider.
        trackingRepositoryRepositoryProvider = DoubleCheck.provider(TrackingRepository_Repository_Factory.create(applicationDbProvider));
        trackingRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideTrackingRepositoryFactory.create(trackingRepositoryRepositoryProvider));

        // Factory providers come after every shared provider and each receives this component, so
        // any provider they reach through it is already assigned when they are used.
        this.splashActivitySubcomponentFactoryProvider =
            new SplashActivitySubcomponentFactoryProvider(this);

        this.loginActivitySubcomponentFactoryProvider =
            new LoginActivitySubcomponentFactoryProvider(this);

        this.registrationActivitySubcomponentFactoryProvider =
            new RegistrationActivitySubcomponentFactoryProvider(this);

        this.pinRestoreActivitySubcomponentFactoryProvider =
            new PinRestoreActivitySubcomponentFactoryProvider(this);

        this.pinRestoreConfirmationActivitySubcomponentFactoryProvider =
            new PinRestoreConfirmationActivitySubcomponentFactoryProvider(this);

        this.registrationCompletedActivitySubcomponentFactoryProvider =
            new RegistrationCompletedActivitySubcomponentFactoryProvider(this);

        this.onboardingActivitySubcomponentFactoryProvider =
            new OnboardingActivitySubcomponentFactoryProvider(this);

        this.mainActivitySubcomponentFactoryProvider =
            new MainActivitySubcomponentFactoryProvider(this);

        this.helpFragmentSubcomponentFactoryProvider =
            new HelpFragmentSubcomponentFactoryProvider(this);

        this.commonWebFragmentSubcomponentFactoryProvider =
            new CommonWebFragmentSubcomponentFactoryProvider(this);

        this.feedbackTypeSelectionFragmentSubcomponentFactoryProvider =
            new FeedbackTypeSelectionFragmentSubcomponentFactoryProvider(this);

        this.brokenBikeFragmentSubcomponentFactoryProvider =
            new BrokenBikeFragmentSubcomponentFactoryProvider(this);

        this.sendQuestionFragmentSubcomponentFactoryProvider =
            new SendQuestionFragmentSubcomponentFactoryProvider(this);

        this.foundBikeFragmentSubcomponentFactoryProvider =
            new FoundBikeFragmentSubcomponentFactoryProvider(this);

        this.newsDetailsFragmentSubcomponentFactoryProvider =
            new NewsDetailsFragmentSubcomponentFactoryProvider(this);

        this.newsListFragmentSubcomponentFactoryProvider =
            new NewsListFragmentSubcomponentFactoryProvider(this);

        this.singleInstructionFragmentSubcomponentFactoryProvider =
            new SingleInstructionFragmentSubcomponentFactoryProvider(this);

        this.historyFragmentSubcomponentFactoryProvider =
            new HistoryFragmentSubcomponentFactoryProvider(this);

        this.statisticFragmentSubcomponentFactoryProvider =
            new StatisticFragmentSubcomponentFactoryProvider(this);

        this.rideDetailsFragmentSubcomponentFactoryProvider =
            new RideDetailsFragmentSubcomponentFactoryProvider(this);

        this.profileEditFragmentSubcomponentFactoryProvider =
            new ProfileEditFragmentSubcomponentFactoryProvider(this);

        this.profileFragmentSubcomponentFactoryProvider =
            new ProfileFragmentSubcomponentFactoryProvider(this);

        this.notificationsListFragmentSubcomponentFactoryProvider =
            new NotificationsListFragmentSubcomponentFactoryProvider(this);

        this.tariffSelectionFragmentSubcomponentFactoryProvider =
            new TariffSelectionFragmentSubcomponentFactoryProvider(this);

        this.tariffDetailsFragmentSubcomponentFactoryProvider =
            new TariffDetailsFragmentSubcomponentFactoryProvider(this);

        this.insuranceDetailsFragmentSubcomponentFactoryProvider =
            new InsuranceDetailsFragmentSubcomponentFactoryProvider(this);

        this.paymentFragmentSubcomponentFactoryProvider =
            new PaymentFragmentSubcomponentFactoryProvider(this);

        this.paymentCompletedFragmentSubcomponentFactoryProvider =
            new PaymentCompletedFragmentSubcomponentFactoryProvider(this);

        this.parkingsFragmentSubcomponentFactoryProvider =
            new ParkingsFragmentSubcomponentFactoryProvider(this);

        this.searchFragmentSubcomponentFactoryProvider =
            new SearchFragmentSubcomponentFactoryProvider(this);

        this.commonParkingsFragmentSubcomponentFactoryProvider =
            new CommonParkingsFragmentSubcomponentFactoryProvider(this);

        this.parkingDetailsFragmentSubcomponentFactoryProvider =
            new ParkingDetailsFragmentSubcomponentFactoryProvider(this);

        this.niceRidingAlertDialogFragmentSubcomponentFactoryProvider =
            new NiceRidingAlertDialogFragmentSubcomponentFactoryProvider(this);

        this.problemReportFragmentSubcomponentFactoryProvider =
            new ProblemReportFragmentSubcomponentFactoryProvider(this);

        this.negativeRateFragmentSubcomponentFactoryProvider =
            new NegativeRateFragmentSubcomponentFactoryProvider(this);

        this.feedbackBikeFragmentSubcomponentFactoryProvider =
            new FeedbackBikeFragmentSubcomponentFactoryProvider(this);

        // Service factory providers come last; TrackingService and FirebaseDBService are
        // registered in the same map as the screens.
        this.trackingServiceSubcomponentFactoryProvider =
            new TrackingServiceSubcomponentFactoryProvider(this);

        this.firebaseDbServiceSubcomponentFactoryProvider =
            new FirebaseDbServiceSubcomponentFactoryProvider(this);
    }

    /**
     * Each call returns a fresh builder. Each build() creates a separate component with its own
     * DoubleCheck wrappers, so two components never share cached instances.
     */
    public static Builder builder() {
        return new ApplicationComponentBuilder(null);
    }

    /**
     * Rebuilds the class-keyed map and a new DispatchingAndroidInjector on every call. The inject
     * methods call it each time, so each injected object receives its own dispatcher over the same
     * shared providers.
     */
    public final DispatchingAndroidInjector<Object> dispatchingInjector() {
        // The 38 passed here is an expected-size hint matching the put calls below. Lookups go by
        // the injected object's runtime class; the second argument, an empty map, is the
        // name-keyed table, so only these class entries can resolve. Each raw (Provider) cast
        // widens a specific factory provider to the map's value type.
        return DispatchingAndroidInjector_Factory.newInstance(MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(38)
            .put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider)
            .put(LoginActivity.class, (Provider) loginActivitySubcomponentFactoryProvider)
            .put(RegistrationActivity.class, (Provider) registrationActivitySubcomponentFactoryProvider)
            .put(PinRestoreActivity.class, (Provider) pinRestoreActivitySubcomponentFactoryProvider)
            .put(PinRestoreConfirmationActivity.class, (Provider) pinRestoreConfirmationActivitySubcomponentFactoryProvider)
            .put(RegistrationCompletedActivity.class, (Provider) registrationCompletedActivitySubcomponentFactoryProvider)
            .put(OnboardingActivity.class, (Provider) onboardingActivitySubcomponentFactoryProvider)
            .put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider)
            .put(HelpFragment.class, (Provider) helpFragmentSubcomponentFactoryProvider)
            .put(CommonWebFragment.class, (Provider) commonWebFragmentSubcomponentFactoryProvider)
            .put(FeedbackTypeSelectionFragment.class, (Provider) feedbackTypeSelectionFragmentSubcomponentFactoryProvider)
            .put(BrokenBikeFragment.class, (Provider) brokenBikeFragmentSubcomponentFactoryProvider)
            .put(SendQuestionFragment.class, (Provider) sendQuestionFragmentSubcomponentFactoryProvider)
            .put(FoundBikeFragment.class, (Provider) foundBikeFragmentSubcomponentFactoryProvider)
            .put(NewsDetailsFragment.class, (Provider) newsDetailsFragmentSubcomponentFactoryProvider)
            .put(NewsListFragment.class, (Provider) newsListFragmentSubcomponentFactoryProvider)
            .put(SingleInstructionFragment.class, (Provider) singleInstructionFragmentSubcomponentFactoryProvider)
            .put(HistoryFragment.class, (Provider) historyFragmentSubcomponentFactoryProvider)
            .put(StatisticFragment.class, (Provider) statisticFragmentSubcomponentFactoryProvider)
            .put(RideDetailsFragment.class, (Provider) rideDetailsFragmentSubcomponentFactoryProvider)
            .put(ProfileEditFragment.class, (Provider) profileEditFragmentSubcomponentFactoryProvider)
            .put(ProfileFragment.class, (Provider) profileFragmentSubcomponentFactoryProvider)
            .put(NotificationsListFragment.class, (Provider) notificationsListFragmentSubcomponentFactoryProvider)
            .put(TariffSelectionFragment.class, (Provider) tariffSelectionFragmentSubcomponentFactoryProvider)
            .put(TariffDetailsFragment.class, (Provider) tariffDetailsFragmentSubcomponentFactoryProvider)
            .put(InsuranceDetailsFragment.class, (Provider) insuranceDetailsFragmentSubcomponentFactoryProvider)
            .put(PaymentFragment.class, (Provider) paymentFragmentSubcomponentFactoryProvider)
            .put(PaymentCompletedFragment.class, (Provider) paymentCompletedFragmentSubcomponentFactoryProvider)
            .put(ParkingsFragment.class, (Provider) parkingsFragmentSubcomponentFactoryProvider)
            .put(SearchFragment.class, (Provider) searchFragmentSubcomponentFactoryProvider)
            .put(CommonParkingsFragment.class, (Provider) commonParkingsFragmentSubcomponentFactoryProvider)
            .put(ParkingDetailsFragment.class, (Provider) parkingDetailsFragmentSubcomponentFactoryProvider)
            .put(NiceRidingAlertDialogFragment.class, (Provider) niceRidingAlertDialogFragmentSubcomponentFactoryProvider)
            .put(ProblemReportFragment.class, (Provider) problemReportFragmentSubcomponentFactoryProvider)
            .put(NegativeRateFragment.class, (Provider) negativeRateFragmentSubcomponentFactoryProvider)
            .put(FeedbackBikeFragment.class, (Provider) feedbackBikeFragmentSubcomponentFactoryProvider)
            .put(TrackingService.class, (Provider) trackingServiceSubcomponentFactoryProvider)
            .put(FirebaseDBService.class, (Provider) firebaseDbServiceSubcomponentFactoryProvider)
            .build(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * Injects the application: the Android injector goes first, then five fields. Because these
     * providers are cached, their first get() builds settings, configuration and the content
     * repository chain, including the main Retrofit client, and the screens injected later receive
     * the same instances.
     */
    @Override
    public void inject(VelobikeApplication application) {
        // The dispatcher set here is the one the framework uses to route activities, fragments and
        // services to the factories in the map.
        DaggerApplication_MembersInjector.injectAndroidInjector(application, dispatchingInjector());
        VelobikeApplication_MembersInjector.injectPreferencesHelper(application, preferencesHelperProvider.get());
        VelobikeApplication_MembersInjector.injectNetworkFlipperPlugin(application, networkFlipperPluginProvider.get());
        VelobikeApplication_MembersInjector.injectConfigurationRepository(application, configurationRepositoryProvider.get());
        VelobikeApplication_MembersInjector.injectSettingsRepository(application, settingsRepositoryProvider.get());
        // The content repository is the deepest of the five; its first get() triggers the content
        // service, the main Retrofit, the token authenticator and the auth service.
        VelobikeApplication_MembersInjector.injectContentRepository(application, contentRepositoryProvider.get());
    }

    /**
     * Collects the single required input. application() stores it after a null check and returns
     * this for chaining, and build() creates a new component from it.
     */
    public static final class ApplicationComponentBuilder implements AndroidApplicationComponent.Builder {

        /**
         * Null until application() is called; build() checks it before creating the component.
         */
        public VelobikeApplication velobikeApplication;

        /**
         * The builder needs no setup; the argument is never read.
         */
        public ApplicationComponentBuilder(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidApplicationComponent.Builder application(VelobikeApplication velobikeApplication) {
            // checkNotNull throws NullPointerException on null, so after a successful call the
            // field never holds null.
            this.velobikeApplication = Preconditions.checkNotNull(velobikeApplication);
            return this;
        }

        @Override
        public AndroidApplicationComponent build() {
            // Throws IllegalStateException when application() was never called; otherwise it
            // passes the stored application and a null marker. Calling build() twice yields two
            // independent components with separate caches.
            Preconditions.checkBuilderRequirement(velobikeApplication, VelobikeApplication.class);
            return new DaggerAndroidApplicationComponent(velobikeApplication, null);
        }
    }

    /**
     * Factory pattern repeated for every screen and service below: create() rejects null with a
     * NullPointerException, and a dispatcher that hands it another class than the screen type gets
     * a ClassCastException. The constructor argument is ignored.
     */
    public final class SplashActivitySubcomponentFactoryImpl implements
        ActivityModule_SplashActivity$app_productionRelease.SplashActivitySubcomponent.Factory {

        /**
         * Holds no state, so one factory can create any number of subcomponents for successive
         * SplashActivity instances.
         */
        public SplashActivitySubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        /**
         * Returns the raw AndroidInjector type; the subcomponent it builds is then asked to inject
         * the same activity.
         */
        @Override
        public AndroidInjector create(SplashActivity instance) {
            Preconditions.checkNotNull(instance);
            return new SplashActivitySubcomponentImpl(instance);
        }
    }

    /**
     * Subcomponent pattern repeated below: the constructor stores nothing. inject() sets the
     * fields from the outer component's providers, the Android injector first.
     */
    public final class SplashActivitySubcomponentImpl implements
        ActivityModule_SplashActivity$app_productionRelease.SplashActivitySubcomponent {

        public SplashActivitySubcomponentImpl(SplashActivity activity) {
        }

        /**
         * SplashActivity is injected through DaggerAppCompatActivity and its own injector only,
         * with no BaseActivity step; its network handler comes through
         * SplashActivity_MembersInjector instead.
         */
        private SplashActivity injectSplashActivity(SplashActivity instance) {
            // Each call builds a new dispatcher, so this activity can inject its fragments through
            // any class registered in the map.
            DaggerAppCompatActivity_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            // Settings, auth manager, configuration and network handler are the cached instances
            // also given to the application and to later screens.
            SplashActivity_MembersInjector
                .injectSettingsRepository(instance, settingsRepositoryProvider.get());
            SplashActivity_MembersInjector
                .injectAuthManager(instance, authManagerProvider.get());
            SplashActivity_MembersInjector
                .injectConfigurationRepository(instance, configurationRepositoryProvider.get());
            SplashActivity_MembersInjector
                .injectNetworkHandler(instance, networkHandlerProvider.get());
            return instance;
        }

        @Override
        public void inject(SplashActivity instance) {
            // The helper's return value is discarded; the activity is changed in place.
            injectSplashActivity(instance);
        }
    }

    public final class LoginActivitySubcomponentFactoryImpl implements
        ActivityModule_LoginActivity$app_productionRelease.LoginActivitySubcomponent.Factory {

        public LoginActivitySubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        /**
         * Same stateless create as every factory here: a null check, then a new subcomponent.
         */
        @Override
        public AndroidInjector create(LoginActivity instance) {
            Preconditions.checkNotNull(instance);
            return new LoginActivitySubcomponentImpl(instance);
        }
    }

    public final class LoginActivitySubcomponentImpl implements
        ActivityModule_LoginActivity$app_productionRelease.LoginActivitySubcomponent {

        public LoginActivitySubcomponentImpl(LoginActivity activity) {
        }

        /**
         * Four layers in order: DaggerAppCompatActivity, BaseActivity, CommonLoginActivity, then
         * LoginActivity's own two fields. Superclass fields are therefore set before the screen's
         * own.
         */
        private LoginActivity injectLoginActivity(LoginActivity instance) {
            DaggerAppCompatActivity_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            BaseActivity_MembersInjector
                .injectNetworkHandler(instance, networkHandlerProvider.get());
            // The same auth manager, user repository and preferences instances go to every screen
            // that shares the CommonLoginActivity layer: login, PIN restore confirmation and
            // registration completed.
            CommonLoginActivity_MembersInjector
                .injectAuthManager(instance, authManagerProvider.get());
            CommonLoginActivity_MembersInjector
                .injectUserRepository(instance, userRepositoryProvider.get());
            CommonLoginActivity_MembersInjector
                .injectPreferencesHelper(instance, preferencesHelperProvider.get());
            // Content and settings are specific to LoginActivity; the other CommonLoginActivity
            // screens do not receive them.
            LoginActivity_MembersInjector
                .injectContentRepository(instance, contentRepositoryProvider.get());
            LoginActivity_MembersInjector
                .injectSettingsRepository(instance, settingsRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(LoginActivity instance) {
            injectLoginActivity(instance);
        }
    }

    public final class RegistrationActivitySubcomponentFactoryImpl implements
        ActivityModule_RegistrationActivity$app_productionRelease.RegistrationActivitySubcomponent.Factory {

        public RegistrationActivitySubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        /**
         * Registration uses the same null-check-then-construct step as the other factories.
         */
        @Override
        public AndroidInjector create(RegistrationActivity instance) {
            Preconditions.checkNotNull(instance);
            return new RegistrationActivitySubcomponentImpl(instance);
        }
    }

    public final class RegistrationActivitySubcomponentImpl implements
         ActivityModule_RegistrationActivity$app_productionRelease.RegistrationActivitySubcomponent {

        public RegistrationActivitySubcomponentImpl(RegistrationActivity activity) {
        }

        /**
         * Registration has no CommonLoginActivity layer: after the base network handler it sets
         * six fields of its own, including the country loader and configuration.
         */
        private RegistrationActivity injectRegistrationActivity(RegistrationActivity instance) {
            DaggerAppCompatActivity_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            BaseActivity_MembersInjector
                .injectNetworkHandler(instance, networkHandlerProvider.get());
            // The country loader it receives is the same cached instance given to
            // PinRestoreActivity and ProfileEditFragment.
            RegistrationActivity_MembersInjector
                .injectCountryLoader(instance, countryLoaderProvider.get());
            RegistrationActivity_MembersInjector
                .injectUserRepository(instance, userRepositoryProvider.get());
            RegistrationActivity_MembersInjector
                .injectContentRepository(instance, contentRepositoryProvider.get());
            RegistrationActivity_MembersInjector
                .injectSettingsRepository(instance, settingsRepositoryProvider.get());
            RegistrationActivity_MembersInjector
                .injectConfigurationRepository(instance, configurationRepositoryProvider.get());
            // Preferences are set last; the order matters only if the activity's setters read one
            // another, since all values come from cached providers.
            RegistrationActivity_MembersInjector
                .injectPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }

        @Override
        public void inject(RegistrationActivity instance) {
            injectRegistrationActivity(instance);
        }
    }

    public final class PinRestoreActivitySubcomponentFactoryImpl implements
        ActivityModule_PinRestoreActivity$app_productionRelease.PinRestoreActivitySubcomponent.Factory {

        public PinRestoreActivitySubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(PinRestoreActivity instance) {
            Preconditions.checkNotNull(instance);
            return new PinRestoreActivitySubcomponentImpl(instance);
        }
    }

    public final class PinRestoreActivitySubcomponentImpl implements
        ActivityModule_PinRestoreActivity$app_productionRelease.PinRestoreActivitySubcomponent {

        public PinRestoreActivitySubcomponentImpl(PinRestoreActivity activity) {
        }

        /**
         * PIN restore sets the base network handler, then the country loader and one repository.
         */
        private PinRestoreActivity injectPinRestoreActivity(PinRestoreActivity instance) {
            DaggerAppCompatActivity_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            BaseActivity_MembersInjector
                .injectNetworkHandler(instance, networkHandlerProvider.get());
            PinRestoreActivity_MembersInjector
                .injectCountryLoader(instance, countryLoaderProvider.get());
            // The member the injector calls profile repository receives the user repository; this
            // component has no separate profile binding.
            PinRestoreActivity_MembersInjector
                .injectProfileRepository(instance, userRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(PinRestoreActivity instance) {
            injectPinRestoreActivity(instance);
        }
    }

    public final class PinRestoreConfirmationActivitySubcomponentFactoryImpl
        implements ActivityModule_PinRestoreConfgiramtionActivity$app_productionRelease.PinRestoreConfirmationActivitySubcomponent.Factory {

        public PinRestoreConfirmationActivitySubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        /**
         * Factory for the confirmation screen, reached through the map entry for
         * PinRestoreConfirmationActivity.
         */
        @Override
        public AndroidInjector create(PinRestoreConfirmationActivity instance) {
            Preconditions.checkNotNull(instance);
            return new PinRestoreConfirmationActivitySubcomponentImpl(instance);
        }
    }

    public final class PinRestoreConfirmationActivitySubcomponentImpl implements ActivityModule_PinRestoreConfgiramtionActivity$app_productionRelease.PinRestoreConfirmationActivitySubcomponent {

        public PinRestoreConfirmationActivitySubcomponentImpl(PinRestoreConfirmationActivity activity) {
        }

        /**
         * Same CommonLoginActivity set as LoginActivity, without LoginActivity's content and
         * settings fields.
         */
        private PinRestoreConfirmationActivity injectPinRestoreConfirmationActivity(PinRestoreConfirmationActivity instance) {
            DaggerAppCompatActivity_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            BaseActivity_MembersInjector
                .injectNetworkHandler(instance, networkHandlerProvider.get());
            CommonLoginActivity_MembersInjector
                .injectAuthManager(instance, authManagerProvider.get());
            CommonLoginActivity_MembersInjector
                .injectUserRepository(instance, userRepositoryProvider.get());
            CommonLoginActivity_MembersInjector
                .injectPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }

        @Override
        public void inject(PinRestoreConfirmationActivity instance) {
            injectPinRestoreConfirmationActivity(instance);
        }
    }

    public final class RegistrationCompletedActivitySubcomponentFactoryImpl implements
        ActivityModule_RegistrationCompletedActivity$app_productionRelease.RegistrationCompletedActivitySubcomponent.Factory {

        public RegistrationCompletedActivitySubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(RegistrationCompletedActivity instance) {
            Preconditions.checkNotNull(instance);
            return new RegistrationCompletedActivitySubcomponentImpl(instance);
        }
    }

    public final class RegistrationCompletedActivitySubcomponentImpl implements ActivityModule_RegistrationCompletedActivity$app_productionRelease.RegistrationCompletedActivitySubcomponent {

        public RegistrationCompletedActivitySubcomponentImpl(RegistrationCompletedActivity activity) {
        }

        /**
         * Identical field set to the confirmation screen: base network handler plus the three
         * CommonLoginActivity fields.
         */
        private RegistrationCompletedActivity injectRegistrationCompletedActivity(RegistrationCompletedActivity instance) {
            DaggerAppCompatActivity_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            BaseActivity_MembersInjector
                .injectNetworkHandler(instance, networkHandlerProvider.get());
            CommonLoginActivity_MembersInjector
                .injectAuthManager(instance, authManagerProvider.get());
            CommonLoginActivity_MembersInjector
                .injectUserRepository(instance, userRepositoryProvider.get());
            CommonLoginActivity_MembersInjector
                .injectPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }

        @Override
        public void inject(RegistrationCompletedActivity instance) {
            injectRegistrationCompletedActivity(instance);
        }
    }

    public final class OnboardingActivitySubcomponentFactoryImpl implements
        ActivityModule_OnboardingActivity$app_productionRelease.OnboardingActivitySubcomponent.Factory {

        public OnboardingActivitySubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(OnboardingActivity instance) {
            Preconditions.checkNotNull(instance);
            return new OnboardingActivitySubcomponentImpl(instance);
        }
    }

    public final class OnboardingActivitySubcomponentImpl implements ActivityModule_OnboardingActivity$app_productionRelease.OnboardingActivitySubcomponent {

        public OnboardingActivitySubcomponentImpl(OnboardingActivity activity) {
        }

        /**
         * Only the base layers are injected: the Android injector and the network handler.
         */
        private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
            DaggerAppCompatActivity_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            BaseActivity_MembersInjector
                .injectNetworkHandler(instance, networkHandlerProvider.get());
            return instance;
        }

        @Override
        public void inject(OnboardingActivity instance) {
            injectOnboardingActivity(instance);
        }
    }

    public final class MainActivitySubcomponentFactoryImpl implements ActivityModule_MainActivity$app_productionRelease.MainActivitySubcomponent.Factory {

        public MainActivitySubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        /**
         * The factory for the main screen creates a fresh subcomponent each time the dispatcher
         * asks for one.
         */
        @Override
        public AndroidInjector create(MainActivity instance) {
            Preconditions.checkNotNull(instance);
            return new MainActivitySubcomponentImpl(instance);
        }
    }

    public final class MainActivitySubcomponentImpl implements ActivityModule_MainActivity$app_productionRelease.MainActivitySubcomponent {

        public MainActivitySubcomponentImpl(MainActivity activity) {
        }

        /**
         * Sets seven screen fields after the base network handler, the most of any activity here.
         * Its ridings repository and Devino manager are the same instances given to the history,
         * statistics and profile fragments and to TrackingService.
         */
        private MainActivity injectMainActivity(MainActivity instance) {
            DaggerAppCompatActivity_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            BaseActivity_MembersInjector
                .injectNetworkHandler(instance, networkHandlerProvider.get());
            MainActivity_MembersInjector
                .injectAuthManager(instance, authManagerProvider.get());
            MainActivity_MembersInjector
                .injectPreferencesHelper(instance, preferencesHelperProvider.get());
            MainActivity_MembersInjector
                .injectRidingsRepository(instance, ridingsRepositoryProvider.get());
            MainActivity_MembersInjector
                .injectUserRepository(instance, userRepositoryProvider.get());
            MainActivity_MembersInjector
                .injectContentRepository(instance, contentRepositoryProvider.get());
            MainActivity_MembersInjector
                .injectConfigurationRepository(instance, configurationRepositoryProvider.get());
            // The Devino manager resolved here is the end of the API key chain, so the first
            // screen to ask for it builds that chain.
            MainActivity_MembersInjector
                .injectDevinoManager(instance, devinoManagerProvider.get());
            return instance;
        }

        @Override
        public void inject(MainActivity instance) {
            injectMainActivity(instance);
        }
    }

    public final class HelpFragmentSubcomponentFactoryImpl implements
        FragmentModule_HelpFragment$app_productionRelease.HelpFragmentSubcomponent.Factory {

        public HelpFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        /**
         * Fragment factories follow the same shape as the activity ones but receive support
         * fragments.
         */
        @Override
        public AndroidInjector create(HelpFragment instance) {
            Preconditions.checkNotNull(instance);
            return new HelpFragmentSubcomponentImpl(instance);
        }
    }

    public final class HelpFragmentSubcomponentImpl implements FragmentModule_HelpFragment$app_productionRelease.HelpFragmentSubcomponent {

        public HelpFragmentSubcomponentImpl(HelpFragment fragment) {
        }

        /**
         * Fragments start with DaggerFragment_MembersInjector, which sets the fragment's own
         * Android injector so it can inject its children through the same map.
         */
        private HelpFragment injectHelpFragment(HelpFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            // The configuration repository is the cached instance already given to the application
            // and MainActivity.
            HelpFragment_MembersInjector
                .injectConfigurationRepository(instance, configurationRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(HelpFragment instance) {
            injectHelpFragment(instance);
        }
    }

    public final class CommonWebFragmentSubcomponentFactoryImpl implements
        FragmentModule_CommonWebFragment$app_productionRelease.CommonWebFragmentSubcomponent.Factory {

        public CommonWebFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(CommonWebFragment instance) {
            Preconditions.checkNotNull(instance);
            return new CommonWebFragmentSubcomponentImpl(instance);
        }
    }

    public final class CommonWebFragmentSubcomponentImpl implements FragmentModule_CommonWebFragment$app_productionRelease.CommonWebFragmentSubcomponent {

        public CommonWebFragmentSubcomponentImpl(CommonWebFragment fragment) {
        }

        /**
         * Only the Android injector is set; this fragment receives no repository from this
         * component.
         */
        private CommonWebFragment injectCommonWebFragment(CommonWebFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            return instance;
        }

        @Override
        public void inject(CommonWebFragment instance) {
            injectCommonWebFragment(instance);
        }
    }

    public final class FeedbackTypeSelectionFragmentSubcomponentFactoryImpl implements
        FragmentModule_FeedbackTypeSelectionFragment$app_productionRelease
            .FeedbackTypeSelectionFragmentSubcomponent.Factory {

        public FeedbackTypeSelectionFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(FeedbackTypeSelectionFragment instance) {
            Preconditions.checkNotNull(instance);
            return new FeedbackTypeSelectionFragmentSubcomponentImpl(instance);
        }
    }

    public final class FeedbackTypeSelectionFragmentSubcomponentImpl implements
        FragmentModule_FeedbackTypeSelectionFragment$app_productionRelease.FeedbackTypeSelectionFragmentSubcomponent {

        public FeedbackTypeSelectionFragmentSubcomponentImpl(FeedbackTypeSelectionFragment fragment) {
        }

        /**
         * Android injector only, like CommonWebFragment.
         */
        private FeedbackTypeSelectionFragment injectFeedbackTypeSelectionFragment(FeedbackTypeSelectionFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            return instance;
        }

        @Override
        public void inject(FeedbackTypeSelectionFragment instance) {
            injectFeedbackTypeSelectionFragment(instance);
        }
    }

    public final class BrokenBikeFragmentSubcomponentFactoryImpl implements
        FragmentModule_BrokenBikeFragment$app_productionRelease.BrokenBikeFragmentSubcomponent.Factory {

        public BrokenBikeFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(BrokenBikeFragment instance) {
            Preconditions.checkNotNull(instance);
            return new BrokenBikeFragmentSubcomponentImpl(instance);
        }
    }

    public final class BrokenBikeFragmentSubcomponentImpl implements
        FragmentModule_BrokenBikeFragment$app_productionRelease.BrokenBikeFragmentSubcomponent {

        public BrokenBikeFragmentSubcomponentImpl(BrokenBikeFragment fragment) {
        }

        /**
         * The CommonFeedbackFragment layer sets the member it calls profile repository from the
         * user repository provider.
         */
        private BrokenBikeFragment injectBrokenBikeFragment(BrokenBikeFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            CommonFeedbackFragment_MembersInjector
                .injectProfileRepository(instance, userRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(BrokenBikeFragment instance) {
            injectBrokenBikeFragment(instance);
        }
    }

    public final class SendQuestionFragmentSubcomponentFactoryImpl implements
        FragmentModule_SendQuestionFragment$app_productionRelease.SendQuestionFragmentSubcomponent.Factory {

        public SendQuestionFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(SendQuestionFragment instance) {
            Preconditions.checkNotNull(instance);
            return new SendQuestionFragmentSubcomponentImpl(instance);
        }
    }

    public final class SendQuestionFragmentSubcomponentImpl implements
        FragmentModule_SendQuestionFragment$app_productionRelease.SendQuestionFragmentSubcomponent {

        public SendQuestionFragmentSubcomponentImpl(SendQuestionFragment fragment) {
        }

        /**
         * Same single CommonFeedbackFragment step as BrokenBikeFragment, with no fields of its
         * own.
         */
        private SendQuestionFragment injectSendQuestionFragment(SendQuestionFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            CommonFeedbackFragment_MembersInjector
                .injectProfileRepository(instance, userRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(SendQuestionFragment instance) {
            injectSendQuestionFragment(instance);
        }
    }

    public final class FoundBikeFragmentSubcomponentFactoryImpl implements
        FragmentModule_FoundBikeFragment$app_productionRelease.FoundBikeFragmentSubcomponent.Factory {

        public FoundBikeFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(FoundBikeFragment instance) {
            Preconditions.checkNotNull(instance);
            return new FoundBikeFragmentSubcomponentImpl(instance);
        }
    }

    public final class FoundBikeFragmentSubcomponentImpl implements FragmentModule_FoundBikeFragment$app_productionRelease.FoundBikeFragmentSubcomponent {

        public FoundBikeFragmentSubcomponentImpl(FoundBikeFragment fragment) {
        }

        /**
         * FoundBikeFragment repeats the CommonFeedbackFragment step and adds nothing else.
         */
        private FoundBikeFragment injectFoundBikeFragment(FoundBikeFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            CommonFeedbackFragment_MembersInjector
                .injectProfileRepository(instance, userRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(FoundBikeFragment instance) {
            injectFoundBikeFragment(instance);
        }
    }

    public final class NewsDetailsFragmentSubcomponentFactoryImpl implements
        FragmentModule_NewsDetailsFragment$app_productionRelease.NewsDetailsFragmentSubcomponent.Factory {

        public NewsDetailsFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(NewsDetailsFragment instance) {
            Preconditions.checkNotNull(instance);
            return new NewsDetailsFragmentSubcomponentImpl(instance);
        }
    }

    public final class NewsDetailsFragmentSubcomponentImpl implements FragmentModule_NewsDetailsFragment$app_productionRelease.NewsDetailsFragmentSubcomponent {

        public NewsDetailsFragmentSubcomponentImpl(NewsDetailsFragment fragment) {
        }

        /**
         * Android injector only; news details get no content repository here, unlike the news
         * list.
         */
        private NewsDetailsFragment injectNewsDetailsFragment(NewsDetailsFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            return instance;
        }

        @Override
        public void inject(NewsDetailsFragment instance) {
            injectNewsDetailsFragment(instance);
        }
    }

    public final class NewsListFragmentSubcomponentFactoryImpl implements
        FragmentModule_NewsListFragment$app_productionRelease.NewsListFragmentSubcomponent.Factory {

        public NewsListFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(NewsListFragment instance) {
            Preconditions.checkNotNull(instance);
            return new NewsListFragmentSubcomponentImpl(instance);
        }
    }

    public final class NewsListFragmentSubcomponentImpl implements FragmentModule_NewsListFragment$app_productionRelease.NewsListFragmentSubcomponent {

        public NewsListFragmentSubcomponentImpl(NewsListFragment fragment) {
        }

        /**
         * The list receives the cached content repository, the same object the application was
         * given.
         */
        private NewsListFragment injectNewsListFragment(NewsListFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            NewsListFragment_MembersInjector
                .injectContentRepository(instance, contentRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(NewsListFragment instance) {
            injectNewsListFragment(instance);
        }
    }

    public final class SingleInstructionFragmentSubcomponentFactoryImpl implements
        FragmentModule_SingleInstructionFragment$app_productionRelease.SingleInstructionFragmentSubcomponent.Factory {

        public SingleInstructionFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(SingleInstructionFragment instance) {
            Preconditions.checkNotNull(instance);
            return new SingleInstructionFragmentSubcomponentImpl(instance);
        }
    }

    public final class SingleInstructionFragmentSubcomponentImpl implements FragmentModule_SingleInstructionFragment$app_productionRelease.SingleInstructionFragmentSubcomponent {

        public SingleInstructionFragmentSubcomponentImpl(SingleInstructionFragment fragment) {
        }

        /**
         * Android injector only.
         */
        private SingleInstructionFragment injectSingleInstructionFragment(SingleInstructionFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            return instance;
        }

        @Override
        public void inject(SingleInstructionFragment instance) {
            injectSingleInstructionFragment(instance);
        }
    }

    public final class HistoryFragmentSubcomponentFactoryImpl implements
        FragmentModule_HistoryFragment$app_productionRelease.HistoryFragmentSubcomponent.Factory {

        public HistoryFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(HistoryFragment instance) {
            Preconditions.checkNotNull(instance);
            return new HistoryFragmentSubcomponentImpl(instance);
        }
    }

    public final class HistoryFragmentSubcomponentImpl implements FragmentModule_HistoryFragment$app_productionRelease.HistoryFragmentSubcomponent {

        public HistoryFragmentSubcomponentImpl(HistoryFragment fragment) {
        }

        /**
         * The history screen gets the ridings repository, whose first get() also builds the user
         * repository it depends on.
         */
        private HistoryFragment injectHistoryFragment(HistoryFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            HistoryFragment_MembersInjector
                .injectRidingsRepository(instance, ridingsRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(HistoryFragment instance) {
            injectHistoryFragment(instance);
        }
    }

    public final class StatisticFragmentSubcomponentFactoryImpl implements
        FragmentModule_StatisticFragment$app_productionRelease.StatisticFragmentSubcomponent.Factory {

        public StatisticFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(StatisticFragment instance) {
            Preconditions.checkNotNull(instance);
            return new StatisticFragmentSubcomponentImpl(instance);
        }
    }

    public final class StatisticFragmentSubcomponentImpl implements FragmentModule_StatisticFragment$app_productionRelease.StatisticFragmentSubcomponent {

        public StatisticFragmentSubcomponentImpl(StatisticFragment fragment) {
        }

        /**
         * Same cached ridings repository as HistoryFragment, so both screens see one instance.
         */
        private StatisticFragment injectStatisticFragment(StatisticFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            StatisticFragment_MembersInjector
                .injectRidingsRepository(instance, ridingsRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(StatisticFragment instance) {
            injectStatisticFragment(instance);
        }
    }

    public final class RideDetailsFragmentSubcomponentFactoryImpl implements
        FragmentModule_RideDetailsFragment$app_productionRelease.RideDetailsFragmentSubcomponent.Factory {

        public RideDetailsFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(RideDetailsFragment instance) {
            Preconditions.checkNotNull(instance);
            return new RideDetailsFragmentSubcomponentImpl(instance);
        }
    }

    public final class RideDetailsFragmentSubcomponentImpl implements FragmentModule_RideDetailsFragment$app_productionRelease.RideDetailsFragmentSubcomponent {

        public RideDetailsFragmentSubcomponentImpl(RideDetailsFragment fragment) {
        }

        /**
         * Ride details receive the content repository rather than the ridings repository.
         */
        private RideDetailsFragment injectRideDetailsFragment(RideDetailsFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            RideDetailsFragment_MembersInjector
                .injectContentRepository(instance, contentRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(RideDetailsFragment instance) {
            injectRideDetailsFragment(instance);
        }
    }

    public final class ProfileEditFragmentSubcomponentFactoryImpl implements
        FragmentModule_ProfileEditFragment$app_productionRelease.ProfileEditFragmentSubcomponent.Factory {

        public ProfileEditFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(ProfileEditFragment instance) {
            Preconditions.checkNotNull(instance);
            return new ProfileEditFragmentSubcomponentImpl(instance);
        }
    }

    public final class ProfileEditFragmentSubcomponentImpl implements FragmentModule_ProfileEditFragment$app_productionRelease.ProfileEditFragmentSubcomponent {

        public ProfileEditFragmentSubcomponentImpl(ProfileEditFragment fragment) {
        }

        /**
         * Profile editing receives the user repository and the country loader, the same pair given
         * to registration and PIN restore.
         */
        private ProfileEditFragment injectProfileEditFragment(ProfileEditFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            ProfileEditFragment_MembersInjector
                .injectUserRepository(instance, userRepositoryProvider.get());
            ProfileEditFragment_MembersInjector
                .injectCountryLoader(instance, countryLoaderProvider.get());
            return instance;
        }

        @Override
        public void inject(ProfileEditFragment instance) {
            injectProfileEditFragment(instance);
        }
    }

    public final class ProfileFragmentSubcomponentFactoryImpl implements
        FragmentModule_ProfileFragment$app_productionRelease.ProfileFragmentSubcomponent.Factory {

        public ProfileFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(ProfileFragment instance) {
            Preconditions.checkNotNull(instance);
            return new ProfileFragmentSubcomponentImpl(instance);
        }
    }

    public final class ProfileFragmentSubcomponentImpl implements FragmentModule_ProfileFragment$app_productionRelease.ProfileFragmentSubcomponent {

        public ProfileFragmentSubcomponentImpl(ProfileFragment fragment) {
        }

        /**
         * Four fields; the one the injector calls profile repository receives the user repository.
         */
        private ProfileFragment injectProfileFragment(ProfileFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            ProfileFragment_MembersInjector
                .injectProfileRepository(instance, userRepositoryProvider.get());
            ProfileFragment_MembersInjector
                .injectConfigurationRepository(instance, configurationRepositoryProvider.get());
            ProfileFragment_MembersInjector
                .injectPreferencesHelper(instance, preferencesHelperProvider.get());
            // The Devino manager here is the one MainActivity and TrackingService also hold.
            ProfileFragment_MembersInjector
                .injectDevinoManager(instance, devinoManagerProvider.get());
            return instance;
        }

        @Override
        public void inject(ProfileFragment instance) {
            injectProfileFragment(instance);
        }
    }

    public final class NotificationsListFragmentSubcomponentFactoryImpl implements
        FragmentModule_NotificationsListFragment$app_productionRelease.NotificationsListFragmentSubcomponent.Factory {

        public NotificationsListFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(NotificationsListFragment instance) {
            Preconditions.checkNotNull(instance);
            return new NotificationsListFragmentSubcomponentImpl(instance);
        }
    }

    public final class NotificationsListFragmentSubcomponentImpl implements FragmentModule_NotificationsListFragment$app_productionRelease.NotificationsListFragmentSubcomponent {

        public NotificationsListFragmentSubcomponentImpl(NotificationsListFragment fragment) {
        }

        /**
         * The notifications list receives the user repository under that member name.
         */
        private NotificationsListFragment injectNotificationsListFragment(NotificationsListFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            NotificationsListFragment_MembersInjector
                .injectUserRepository(instance, userRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(NotificationsListFragment instance) {
            injectNotificationsListFragment(instance);
        }
    }

    public final class TariffSelectionFragmentSubcomponentFactoryImpl implements
        FragmentModule_TariffSelectionFragment$app_productionRelease.TariffSelectionFragmentSubcomponent.Factory {

        public TariffSelectionFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(TariffSelectionFragment instance) {
            Preconditions.checkNotNull(instance);
            return new TariffSelectionFragmentSubcomponentImpl(instance);
        }
    }

    public final class TariffSelectionFragmentSubcomponentImpl implements FragmentModule_TariffSelectionFragment$app_productionRelease.TariffSelectionFragmentSubcomponent {

        public TariffSelectionFragmentSubcomponentImpl(TariffSelectionFragment fragment) {
        }

        /**
         * Content repository plus the user repository filling the member named profile repository.
         */
        private TariffSelectionFragment injectTariffSelectionFragment(TariffSelectionFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            TariffSelectionFragment_MembersInjector
                .injectContentRepository(instance, contentRepositoryProvider.get());
            TariffSelectionFragment_MembersInjector
                .injectProfileRepository(instance, userRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(TariffSelectionFragment instance) {
            injectTariffSelectionFragment(instance);
        }
    }

    public final class TariffDetailsFragmentSubcomponentFactoryImpl implements
        FragmentModule_TariffDetailsFragment$app_productionRelease.TariffDetailsFragmentSubcomponent.Factory {

        public TariffDetailsFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(TariffDetailsFragment instance) {
            Preconditions.checkNotNull(instance);
            return new TariffDetailsFragmentSubcomponentImpl(instance);
        }
    }

    public final class TariffDetailsFragmentSubcomponentImpl implements FragmentModule_TariffDetailsFragment$app_productionRelease.TariffDetailsFragmentSubcomponent {

        public TariffDetailsFragmentSubcomponentImpl(TariffDetailsFragment fragment) {
        }

        /**
         * Only configuration beyond the Android injector.
         */
        private TariffDetailsFragment injectTariffDetailsFragment(TariffDetailsFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            TariffDetailsFragment_MembersInjector
                .injectConfigurationRepository(instance, configurationRepositoryProvider.get());
            return instance;
        }
        @Override
        public void inject(TariffDetailsFragment instance) {
            injectTariffDetailsFragment(instance);
        }
    }

    public final class InsuranceDetailsFragmentSubcomponentFactoryImpl implements
        FragmentModule_InsuranceDetailsFragment$app_productionRelease.InsuranceDetailsFragmentSubcomponent.Factory {

        public InsuranceDetailsFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(InsuranceDetailsFragment instance) {
            Preconditions.checkNotNull(instance);
            return new InsuranceDetailsFragmentSubcomponentImpl(instance);
        }
    }

    public final class InsuranceDetailsFragmentSubcomponentImpl implements FragmentModule_InsuranceDetailsFragment$app_productionRelease.InsuranceDetailsFragmentSubcomponent {

        public InsuranceDetailsFragmentSubcomponentImpl(InsuranceDetailsFragment fragment) {
        }

        /**
         * The insurance screen receives the user repository as its profile repository.
         */
        private InsuranceDetailsFragment injectInsuranceDetailsFragment(InsuranceDetailsFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            InsuranceDetailsFragment_MembersInjector
                .injectProfileRepository(instance, userRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(InsuranceDetailsFragment instance) {
            injectInsuranceDetailsFragment(instance);
        }
    }

    public final class PaymentFragmentSubcomponentFactoryImpl implements
        FragmentModule_PaymentFragment$app_productionRelease.PaymentFragmentSubcomponent.Factory {

        public PaymentFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(PaymentFragment instance) {
            Preconditions.checkNotNull(instance);
            return new PaymentFragmentSubcomponentImpl(instance);
        }
    }

    public final class PaymentFragmentSubcomponentImpl implements FragmentModule_PaymentFragment$app_productionRelease.PaymentFragmentSubcomponent {

        public PaymentFragmentSubcomponentImpl(PaymentFragment fragment) {
        }

        /**
         * Payment receives the user repository under the user repository name, while
         * PaymentCompletedFragment names the same object profile repository.
         */
        private PaymentFragment injectPaymentFragment(PaymentFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            PaymentFragment_MembersInjector
                .injectUserRepository(instance, userRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(PaymentFragment instance) {
            injectPaymentFragment(instance);
        }
    }

    public final class PaymentCompletedFragmentSubcomponentFactoryImpl implements
        FragmentModule_PaymentCompletedFragment$app_productionRelease.PaymentCompletedFragmentSubcomponent.Factory {

        public PaymentCompletedFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(PaymentCompletedFragment instance) {
            Preconditions.checkNotNull(instance);
            return new PaymentCompletedFragmentSubcomponentImpl(instance);
        }
    }

    public final class PaymentCompletedFragmentSubcomponentImpl implements FragmentModule_PaymentCompletedFragment$app_productionRelease.PaymentCompletedFragmentSubcomponent {

        public PaymentCompletedFragmentSubcomponentImpl(PaymentCompletedFragment fragment) {
        }

        /**
         * Profile repository here is again the cached user repository.
         */
        private PaymentCompletedFragment injectPaymentCompletedFragment(PaymentCompletedFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            PaymentCompletedFragment_MembersInjector
                .injectProfileRepository(instance, userRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(PaymentCompletedFragment instance) {
            injectPaymentCompletedFragment(instance);
        }
    }

    public final class ParkingsFragmentSubcomponentFactoryImpl implements
        FragmentModule_ParkingsFragment$app_productionRelease.ParkingsFragmentSubcomponent.Factory {

        public ParkingsFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(ParkingsFragment instance) {
            Preconditions.checkNotNull(instance);
            return new ParkingsFragmentSubcomponentImpl(instance);
        }
    }

    public final class ParkingsFragmentSubcomponentImpl implements FragmentModule_ParkingsFragment$app_productionRelease.ParkingsFragmentSubcomponent {

        public ParkingsFragmentSubcomponentImpl(ParkingsFragment fragment) {
        }

        /**
         * Five fields, the most of any fragment. The location repository is the database-only
         * instance also held by TrackingService, so both read one repository object.
         */
        private ParkingsFragment injectParkingsFragment(ParkingsFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            ParkingsFragment_MembersInjector
                .injectContentRepository(instance, contentRepositoryProvider.get());
            ParkingsFragment_MembersInjector
                .injectProfileRepository(instance, userRepositoryProvider.get());
            ParkingsFragment_MembersInjector
                .injectLocationRepository(instance, locationRepositoryProvider.get());
            ParkingsFragment_MembersInjector
                .injectConfigurationRepository(instance, configurationRepositoryProvider.get());
            ParkingsFragment_MembersInjector
                .injectPreferencesHelper(instance, preferencesHelperProvider.get());
            return instance;
        }

        @Override
        public void inject(ParkingsFragment instance) {
            injectParkingsFragment(instance);
        }
    }

    public final class SearchFragmentSubcomponentFactoryImpl implements
        FragmentModule_SearchFragment$app_productionRelease.SearchFragmentSubcomponent.Factory {

        public SearchFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(SearchFragment instance) {
            Preconditions.checkNotNull(instance);
            return new SearchFragmentSubcomponentImpl(instance);
        }
    }

    public final class SearchFragmentSubcomponentImpl implements FragmentModule_SearchFragment$app_productionRelease.SearchFragmentSubcomponent {

        public SearchFragmentSubcomponentImpl(SearchFragment fragment) {
        }

        /**
         * Search receives the content and settings pair, the same instances as
         * CommonParkingsFragment.
         */
        private SearchFragment injectSearchFragment(SearchFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            SearchFragment_MembersInjector
                .injectContentRepository(instance, contentRepositoryProvider.get());
            SearchFragment_MembersInjector
                .injectSettingsRepository(instance, settingsRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(SearchFragment instance) {
            injectSearchFragment(instance);
        }
    }

    public final class CommonParkingsFragmentSubcomponentFactoryImpl implements
        FragmentModule_CommonParkingsFragment$app_productionRelease.CommonParkingsFragmentSubcomponent.Factory {

        public CommonParkingsFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(CommonParkingsFragment instance) {
            Preconditions.checkNotNull(instance);
            return new CommonParkingsFragmentSubcomponentImpl(instance);
        }
    }

    public final class CommonParkingsFragmentSubcomponentImpl implements FragmentModule_CommonParkingsFragment$app_productionRelease.CommonParkingsFragmentSubcomponent {

        public CommonParkingsFragmentSubcomponentImpl(CommonParkingsFragment fragment) {
        }

        /**
         * Same two fields as SearchFragment, drawn from the same cached providers.
         */
        private CommonParkingsFragment injectCommonParkingsFragment(CommonParkingsFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            CommonParkingsFragment_MembersInjector
                .injectContentRepository(instance, contentRepositoryProvider.get());
            CommonParkingsFragment_MembersInjector
                .injectSettingsRepository(instance, settingsRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(CommonParkingsFragment instance) {
            injectCommonParkingsFragment(instance);
        }
    }

    public final class ParkingDetailsFragmentSubcomponentFactoryImpl implements
        FragmentModule_ParkingDetailsFragment$app_productionRelease.ParkingDetailsFragmentSubcomponent.Factory {

        public ParkingDetailsFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(ParkingDetailsFragment instance) {
            Preconditions.checkNotNull(instance);
            return new ParkingDetailsFragmentSubcomponentImpl(instance);
        }
    }

    public final class ParkingDetailsFragmentSubcomponentImpl implements FragmentModule_ParkingDetailsFragment$app_productionRelease.ParkingDetailsFragmentSubcomponent {

        public ParkingDetailsFragmentSubcomponentImpl(ParkingDetailsFragment fragment) {
        }

        /**
         * Content, configuration and settings, in that order, all cached instances shared with
         * other parking screens.
         */
        private ParkingDetailsFragment injectParkingDetailsFragment(ParkingDetailsFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            ParkingDetailsFragment_MembersInjector
                .injectContentRepository(instance, contentRepositoryProvider.get());
            ParkingDetailsFragment_MembersInjector
                .injectConfigurationRepository(instance, configurationRepositoryProvider.get());
            ParkingDetailsFragment_MembersInjector
                .injectSettingsRepository(instance, settingsRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(ParkingDetailsFragment instance) {
            injectParkingDetailsFragment(instance);
        }
    }

    public final class NiceRidingAlertDialogFragmentSubcomponentFactoryImpl implements
        FragmentModule_NiceRidingAlertDialogFragment$app_productionRelease.NiceRidingAlertDialogFragmentSubcomponent.Factory {

        public NiceRidingAlertDialogFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(NiceRidingAlertDialogFragment instance) {
            Preconditions.checkNotNull(instance);
            return new NiceRidingAlertDialogFragmentSubcomponentImpl(instance);
        }
    }

    public final class NiceRidingAlertDialogFragmentSubcomponentImpl implements FragmentModule_NiceRidingAlertDialogFragment$app_productionRelease.NiceRidingAlertDialogFragmentSubcomponent {

        public NiceRidingAlertDialogFragmentSubcomponentImpl(NiceRidingAlertDialogFragment fragment) {
        }

        /**
         * The dialog is injected through DaggerFragment like the other fragments, receiving
         * content and user repositories.
         */
        private NiceRidingAlertDialogFragment injectNiceRidingAlertDialogFragment(NiceRidingAlertDialogFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            NiceRidingAlertDialogFragment_MembersInjector
                .injectContentRepository(instance, contentRepositoryProvider.get());
            NiceRidingAlertDialogFragment_MembersInjector
                .injectUserRepository(instance, userRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(NiceRidingAlertDialogFragment instance) {
            injectNiceRidingAlertDialogFragment(instance);
        }
    }

    public final class ProblemReportFragmentSubcomponentFactoryImpl implements
        FragmentModule_ProblemReportFragment$app_productionRelease.ProblemReportFragmentSubcomponent.Factory {

        public ProblemReportFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(ProblemReportFragment instance) {
            Preconditions.checkNotNull(instance);
            return new ProblemReportFragmentSubcomponentImpl(instance);
        }
    }

    public final class ProblemReportFragmentSubcomponentImpl implements FragmentModule_ProblemReportFragment$app_productionRelease.ProblemReportFragmentSubcomponent {

        public ProblemReportFragmentSubcomponentImpl(ProblemReportFragment fragment) {
        }

        /**
         * The CommonFeedbackFragment layer runs before this fragment's own content repository,
         * keeping superclass fields ahead of subclass fields.
         */
        private ProblemReportFragment injectProblemReportFragment(ProblemReportFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            CommonFeedbackFragment_MembersInjector
                .injectProfileRepository(instance, userRepositoryProvider.get());
            ProblemReportFragment_MembersInjector
                .injectContentRepository(instance, contentRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(ProblemReportFragment instance) {
            injectProblemReportFragment(instance);
        }
    }

    public final class NegativeRateFragmentSubcomponentFactoryImpl implements
        FragmentModule_NegativeRateFragment$app_productionRelease.NegativeRateFragmentSubcomponent.Factory {

        public NegativeRateFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(NegativeRateFragment instance) {
            Preconditions.checkNotNull(instance);
            return new NegativeRateFragmentSubcomponentImpl(instance);
        }
    }

    public final class NegativeRateFragmentSubcomponentImpl implements FragmentModule_NegativeRateFragment$app_productionRelease.NegativeRateFragmentSubcomponent {

        public NegativeRateFragmentSubcomponentImpl(NegativeRateFragment fragment) {
        }

        /**
         * Example of two members sharing one object: the CommonFeedbackFragment profile repository
         * and NegativeRateFragment's user repository both come from userRepositoryProvider.
         * DoubleCheck returns its stored instance, so both fields point to the same repository.
         */
        private NegativeRateFragment injectNegativeRateFragment(NegativeRateFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            CommonFeedbackFragment_MembersInjector
                .injectProfileRepository(instance, userRepositoryProvider.get());
            NegativeRateFragment_MembersInjector
                .injectPreferencesHelper(instance, preferencesHelperProvider.get());
            NegativeRateFragment_MembersInjector
                .injectUserRepository(instance, userRepositoryProvider.get());
            return instance;
        }

        @Override
        public void inject(NegativeRateFragment instance) {
            injectNegativeRateFragment(instance);
        }
    }

    public final class FeedbackBikeFragmentSubcomponentFactoryImpl implements
        FragmentModule_FeedbackBikeFragment$app_productionRelease.FeedbackBikeFragmentSubcomponent.Factory {

        public FeedbackBikeFragmentSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(FeedbackBikeFragment instance) {
            Preconditions.checkNotNull(instance);
            return new FeedbackBikeFragmentSubcomponentImpl(instance);
        }
    }

    public final class FeedbackBikeFragmentSubcomponentImpl implements FragmentModule_FeedbackBikeFragment$app_productionRelease.FeedbackBikeFragmentSubcomponent {

        public FeedbackBikeFragmentSubcomponentImpl(FeedbackBikeFragment fragment) {
        }

        /**
         * The bike feedback service is injected directly, bypassing any repository; its first
         * get() builds the service on the main Retrofit.
         */
        private FeedbackBikeFragment injectFeedbackBikeFragment(FeedbackBikeFragment instance) {
            DaggerFragment_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
            FeedbackBikeFragment_MembersInjector
                .injectService(instance, bikeFeedbackServiceProvider.get());
            return instance;
        }

        @Override
        public void inject(FeedbackBikeFragment instance) {
            injectFeedbackBikeFragment(instance);
        }
    }

    public final class TrackingServiceSubcomponentFactoryImpl implements
        AndroidServiceModule_ProvideTrackingService.TrackingServiceSubcomponent.Factory {

        public TrackingServiceSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(TrackingService instance) {
            // Service factories use the same null check as the screen factories.
            Preconditions.checkNotNull(instance);
            return new TrackingServiceSubcomponentImpl(instance);
        }
    }

    public final class TrackingServiceSubcomponentImpl implements AndroidServiceModule_ProvideTrackingService.TrackingServiceSubcomponent {

        public TrackingServiceSubcomponentImpl(TrackingService service) {
        }

        /**
         * Unlike the screens, the service subcomponent sets fields directly in inject() with no
         * helper and no Android injector. It takes seven shared instances, covering both the
         * database-only repositories and the network-backed ones.
         */
        @Override
        public void inject(TrackingService instance) {
            TrackingService_MembersInjector
                .injectPreferencesHelper(instance, preferencesHelperProvider.get());
            TrackingService_MembersInjector
                .injectUserRepository(instance, userRepositoryProvider.get());
            TrackingService_MembersInjector
                .injectContentRepository(instance, contentRepositoryProvider.get());
            TrackingService_MembersInjector
                .injectLocationRepository(instance, locationRepositoryProvider.get());
            // The tracking repository's only consumer is this service, so its first get() here
            // builds it, with location also built if no parking screen has asked yet.
            TrackingService_MembersInjector
                .injectTrackingRepository(instance, trackingRepositoryProvider.get());
            TrackingService_MembersInjector
                .injectRidingsRepository(instance, ridingsRepositoryProvider.get());
            TrackingService_MembersInjector
                .injectDevinoManager(instance, devinoManagerProvider.get());
        }
    }

    public final class FirebaseDbServiceSubcomponentFactoryImpl implements
        AndroidServiceModule_ProvideFirebaseDBService.FirebaseDBServiceSubcomponent.Factory {

        public FirebaseDbServiceSubcomponentFactoryImpl(SplashActivitySubcomponentFactoryProvider marker) {
        }

        @Override
        public AndroidInjector create(FirebaseDBService instance) {
            // Factory for the Firebase database service, reached through its map entry like every
            // screen.
            Preconditions.checkNotNull(instance);
            return new FirebaseDbServiceSubcomponentImpl(instance);
        }
    }

    public final class FirebaseDbServiceSubcomponentImpl implements AndroidServiceModule_ProvideFirebaseDBService.FirebaseDBServiceSubcomponent {

        public FirebaseDbServiceSubcomponentImpl(FirebaseDBService service) {
        }

        /**
         * Three fields and no Android injector; the profile repository is the same cached user
         * repository the screens receive.
         */
        @Override
        public void inject(FirebaseDBService instance) {
            FirebaseDBService_MembersInjector
                .injectContentRepository(instance, contentRepositoryProvider.get());
            FirebaseDBService_MembersInjector
                .injectProfileRepository(instance, userRepositoryProvider.get());
            FirebaseDBService_MembersInjector
                .injectSettingsRepository(instance, settingsRepositoryProvider.get());
        }
    }
}
