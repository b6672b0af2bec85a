package com.renmerel.activitys.core.ui.profile.activities

import com.google.gson.reflect.TypeToken
import com.renmerel.activitys.core.model.Activities

/**
 * Activities list type token for getting from Gson.
 */
class ActivitiesTypeToken internal constructor() :
    TypeToken<List<Activities>>()
