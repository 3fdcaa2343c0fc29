/*
 * Builds the ECharts option JSON for a horizontal bar chart, where the counts become bar lengths
 * on a value x axis and the labels become categories on an inverted y axis. The template is one
 * string literal, and only three values are spliced into it: the data arrays and one bound on the
 * x axis. The result is passed through org.json before it is returned, so the caller gets compact
 * JSON or an empty string.
 */
package nortalix.puxiansheng.com.widget

import android.util.Log
import java.util.Arrays
import org.json.JSONObject

class EchartOptionUtilKt {

    companion object {

        /**
         * Each array is inserted with Arrays.toString, so its elements appear unquoted between
         * brackets. For example, counts ["3", "5"] become [3, 5], and org.json reads these as
         * numbers. A null array is written as null, and an empty array is written as [].
         */
        fun getBarChartOptionsX(labelArray: Array<Any>?, countArray: Array<String>?): String {
            // The flag stays true when countArray is null, empty or all "0". The test is exact
            // string equality, so "0.0" counts as nonzero. With ["0", "0"] the x axis gets "max":
            // 4, which gives an empty chart a visible scale. With ["0", "3"] it gets "min": 0
            // instead, so the axis grows with the data.
            var isAll0 = true
            if (countArray != null) {
                for (count in countArray) {
                    if (count != "0") {
                        isAll0 = false
                    }
                }
            }

            //-----------图标配置---------------
            val option = ("{\n"
                    + "    \"animation\": true,\n"
                    + "    \"animationDuration\": 600,\n"
                    + "    \"color\": [\n"
                    + "        \"#1962FF\"\n"
                    + "    ],\n"
                    + "    \"grid\": {\n"
                    + "        \"left\": 70,\n"
                    + "        \"top\": 20\n"
                    + "    },\n"
                    + "    \"series\": [\n"
                    + "        {\n"
                    + "            \"name\": \"渠道\",\n"
                    + "            \"type\": \"bar\",\n"
                    + "            \"label\": {\n"
                    + "                  \"normal\": {\n"
                    + "                     \"show\": true,\n"
                    + "                     \"position\": \"right\",\n"
                    + "                     \"textStyle\": {\n"
                    + "                         \"color\": \"#A0A0A0\"\n"
                    + "                       }\n"
                    + "                   }\n"
                    + "             },\n"
                    + "            \"data\": " + Arrays.toString(countArray) + "\n"
                    + "        }\n"
                    + "    ],\n"
                    + "    \"tooltip\": {\n"
                    + "        \"trigger\": \"axis\"\n"
                    + "    },\n"
                    + "    \"xAxis\": [\n"
                    + "        {\n"
                    + "            \"axisLabel\": {\n"
                    + "                \"interval\": 0,\n"
                    + "                \"rotate\": 50,\n"
                    + "                 \"textStyle\": {\n"
                    + "                      \"fontSize\": 11\n"
                    + "                   },\n"
                    + "                \"show\": true\n"
                    + "            },\n"
                    + "            \"axisLine\": {\n"
                    + "                \"lineStyle\": {\n"
                    + "                    \"color\": \"#A0A0A0\"\n"
                    + "                },\n"
                    + "                \"onZero\": true,\n"
                    + "                \"show\": false\n"
                    + "            },\n"
                    + "            \"splitLine\": {\n"
                    + "                \"lineStyle\": {\n"
                    + "                    \"color\": \"#F5F5F5\"\n"
                    + "                }\n"
                    + "            },\n"
                    + "            \"boundaryGap\": true,\n"
                    + "            \"minInterval\": 1,\n"
                    + "            " + (if (isAll0) "\"max\": 4" else "\"min\": 0") + ",\n"
                    + "            \"type\": \"value\"\n"
                    + "        }\n"
                    + "    ],\n"
                    + "    \"yAxis\": [\n"
                    + "        {\n"
                    + "            \"axisLabel\": {\n"
                    + "                \"interval\": 0,\n"
                    + "                \"show\": true\n"
                    + "            },\n"
                    + "            \"axisLine\": {\n"
                    + "                \"lineStyle\": {\n"
                    + "                    \"color\": \"#A0A0A0\"\n"
                    + "                }\n"
                    + "            },\n"
                    + "            \"axisTick\": {\n"
                    + "                \"show\": true,\n"
                    + "                \"alignWithLabel\": true\n"
                    + "            },\n"
                    + "            \"splitLine\": {\n"
                    + "                \"lineStyle\": {\n"
                    + "                    \"color\": \"#Fa3314\"\n"
                    + "                }\n"
                    + "            },\n"
                    + "            \"type\": \"category\",\n"
                    + "            \"boundaryGap\": \"false\",\n"
                    + "            \"nameLocation\": \"left\",\n"
                    + "            \"inverse\": \"true\",\n"
                    + "            \"data\": " + Arrays.toString(labelArray) + "\n"
                    + "        }\n"
                    + "    ]\n"
                    + "}")

            //-----------END--------------
            try {
                // Parsing into a JSONObject and printing it back drops the template's whitespace.
                // It also turns the lenient input, such as unquoted label tokens, into strict
                // JSON.
                val barChartData = JSONObject(option)
                return barChartData.toString()
            } catch (e: Exception) {
                // A parse failure is only logged here. Control then falls through to the
                // empty-string return.
                Log.e("json转换异常", e.message)
            }
            // Callers receive "" only when the built text could not be parsed.
            return ""
        }
    }
}
