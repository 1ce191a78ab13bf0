/*
 * Activity that only inflates the map layout; it defines no behavior of its own.
 */
package fendafen.com.hsvendas;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Mapa extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa);
    }

}
