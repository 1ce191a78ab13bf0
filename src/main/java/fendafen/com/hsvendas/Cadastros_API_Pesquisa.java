/*
 * Activity that only inflates activity_cadastros_api_pesquisa as its content view.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.os.Bundle;

public class Cadastros_API_Pesquisa extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastros_api_pesquisa);


    }
}
