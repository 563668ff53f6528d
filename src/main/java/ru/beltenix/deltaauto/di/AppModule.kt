/*
 * Provides the app-wide Singleton objects: preference storage, an OkHttp client carrying the
 * stored token, Gson, Retrofit, the real and mock APIs, and the Room database. Callers reach the
 * API through DeltaApiGet, whose get() picks the mock or the real API on each call from the demo
 * flag in the same PreferenceStorage. Switching demo mode therefore needs no rebuild of the graph.
 * The mock wraps a MockRetrofit delegate built on the same Retrofit.
 */
package ru.beltenix.deltaauto.di

import android.content.Context

import androidx.room.Room

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.mock.MockRetrofit
import retrofit2.mock.NetworkBehavior

import ru.beltenix.data.database.HcbDatabase
import ru.beltenix.data.network.DeltaApi
import ru.beltenix.data.network.DeltaApiGet
import ru.beltenix.data.network.mock.DeltaApiMock
import ru.beltenix.data.prefs.PreferenceStorage
import ru.beltenix.data.prefs.SharedPreferenceStorage
import ru.beltenix.deltaauto.App
import ru.beltenix.deltaauto.R

@Module
class AppModule {

    @Provides
    fun provideContext(app: App): Context = app.applicationContext

    @Singleton
    @Provides
    fun providesPreferenceStorage(context: Context): PreferenceStorage = SharedPreferenceStorage(context)

    /** Sends the stored token with each request. */
    @Singleton
    @Provides
    fun provideOkHttpClient(preferenceStorage: PreferenceStorage): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // The token is read on every request, so a login or logout counts from the next call.
            // With no token stored, the request goes out without an Authorization header.
            preferenceStorage.token?.let { request.header("Authorization", "Bearer $it") }
            chain.proceed(request.build())
        }
        .build()

    @Singleton
    @Provides
    fun provideGson(): Gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").create()

    /** The Delta server's address is the setting `delta_server_url`. */
    @Singleton
    @Provides
    fun provideRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit = Retrofit.Builder()
        .baseUrl(App.instance.getString(R.string.delta_server_url))
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    @Singleton
    @Provides
    fun provideRealApi(retrofit: Retrofit): DeltaApi = retrofit.create(DeltaApi::class.java)

    @Singleton
    @Provides
    fun provideMockApi(retrofit: Retrofit, context: Context, gson: Gson): DeltaApiMock {
        val behavior = NetworkBehavior.create().apply {
            // No failures and no delay, so the mock answers at once and the network behaviour
            // never injects errors.
            setFailurePercent(0)
            setDelay(0, TimeUnit.MILLISECONDS)
        }
        val delegate = MockRetrofit.Builder(retrofit).networkBehavior(behavior).build().create(DeltaApi::class.java)
        return DeltaApiMock(delegate, context, gson)
    }

    /** The demo answers while the demo token is stored, the Delta server otherwise. */
    @Singleton
    @Provides
    fun provideApi(realApi: DeltaApi, mockApi: DeltaApiMock, preferenceStorage: PreferenceStorage): DeltaApiGet =
        object : DeltaApiGet {
            // The flag is read on every get(). Code that keeps the returned API instead of calling
            // get() per request will not follow a later switch of demo mode.
            override fun get(): DeltaApi = if (preferenceStorage.demoMode) mockApi else realApi
        }

    @Singleton
    @Provides
    fun provideDatabase(context: Context): HcbDatabase =
        Room.databaseBuilder(context, HcbDatabase::class.java, "hcb.db").fallbackToDestructiveMigration().build()
}
