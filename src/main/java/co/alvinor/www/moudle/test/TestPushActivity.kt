/*
 * Displays the notification title, the alert text and the addressJson extra from the launching
 * intent in three TextViews. The keys come from the JPush notification extras.
 */
package co.alvinor.www.moudle.test

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import co.alvinor.www.R

class TestPushActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_push)

        val intentData = intent

        val extras = intentData.extras

        // Without extras, the three TextViews keep whatever text the layout gives them. A missing
        // key yields null from getString, which leaves that view empty.
        if (extras != null){
            val title= extras.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            val content = extras.getString("cn.jpush.android.ALERT");
            val json = extras.getString("addressJson")

            findViewById<TextView>(R.id.tv_title).apply {
                text = title
            }
            findViewById<TextView>(R.id.tv_content).apply {
                text = content
            }
            findViewById<TextView>(R.id.tv_json).apply {
                text = json
            }
        }

    }
}
