/*
 * Captures the type ArrayList<String> so Gson can deserialize string lists.
 */
package com.yd.ydcheckinginsystem.ui.modular.work_pic.activity

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class StringArrayListTypeToken : TypeToken<ArrayList<String>>()
