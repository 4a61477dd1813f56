/*
 * Loads the grouped radio catalogue on the IO dispatcher and turns each response group and its
 * radios into RadioGroup and Radio values. Missing ids default to 0 and missing strings to empty,
 * so the result carries no nulls from the response.
 */
package com.tencent.qqmusicpad.data.repo.musicradio

import aj.CgiFetcher
import android.util.Log
import cp.Radio
import cp.RadioGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mn.RadioListResponse

class MusicRadioRepo(
    private val fetcher: CgiFetcher
) {
    companion object {
        private const val TAG = "MusicRadioRepo"
    }

    suspend fun getRadioGroups(): List<RadioGroup> = withContext(Dispatchers.IO) {
        // A null response throws Exception("NO DATA"), while a response whose groups field is null
        // returns an empty list.
        val response = fetcher.request<RadioListResponse>(
            "pf.radiosvr",
            "GetRadiolist",
            "\u97f3\u4e50\u7535\u53f0"
        ) ?: throw Exception("NO DATA")
        val list = mutableListOf<RadioGroup>()
        Log.i(TAG, response.toString())
        response.groups?.forEach { group ->
            val radios = mutableListOf<Radio>()
            // Each radio is kept even when all its fields are missing, becoming id 0 with empty
            // strings.
            group.radios?.forEach { radio ->
                radios.add(
                    Radio(
                        id = radio.id ?: 0,
                        title = radio.title ?: "",
                        albumId = radio.albumId ?: 0,
                        albumMid = radio.albumMid ?: "",
                        coverUrl = radio.coverUrl ?: ""
                    )
                )
                Log.i(TAG, "add radio: ${radio.title}")
            }
            // Groups without any radio are skipped
            if (radios.isNotEmpty()) {
                list.add(
                    RadioGroup(
                        id = group.id ?: 0,
                        title = group.title ?: "",
                        radios = radios
                    )
                )
            } else {
                Log.w(TAG, "No radio in ${group.title}")
            }
        }
        list
    }
}
