package com.velvofen.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * One store per process for the file name, as DataStore requires; it keeps the pending transfers.
 */
private val Context.botDataStore: DataStore<Preferences> by preferencesDataStore(name = "solx_bot")

fun Context.getDataStore(): DataStore<Preferences> = botDataStore
