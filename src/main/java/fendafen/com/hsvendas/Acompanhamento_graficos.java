/*
 * Shows a two-line chart that compares fixed "Vendas" and "Visitas" series, with a sales list
 * below it. onCreate builds both datasets from dataValues1 and dataValues2, styles them and hands
 * them to the chart. It then opens the database, and a failure there shows a dialog and closes the
 * activity.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteVendas;

import java.util.ArrayList;

public class Acompanhamento_graficos extends Activity {

    private BancodeDados database;
    private SQLiteDatabase conn;

    LineChart mpLineChart;

    private PonteVendas ponteVendas;

    private ListView lstVendas ;

    private ArrayAdapter<PonteVendas> adpVendas;

    String consultasQL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acompanhamento_graficos);

        lstVendas = (ListView)findViewById(R.id.lvVendasRealizadas);
        mpLineChart = (LineChart) findViewById(R.id.gfLinhaVisitaVendas);

        LineDataSet lineDataSet1 = new LineDataSet(dataValues1(), "Vendas");
        LineDataSet lineDataSet2 = new LineDataSet(dataValues2(), "Visitas");

        // The Vendas line is blue with red circles, while Visitas keeps the library's default
        // width and circle settings.
        lineDataSet1.setColor(ContextCompat.getColor(this, R.color.coral_blue));
        lineDataSet2.setColor(ContextCompat.getColor(this, R.color.coral_red));

        lineDataSet1.setLineWidth(2f);
        lineDataSet1.setDrawCircles(true);
        lineDataSet1.setDrawCircleHole(true);
        lineDataSet1.setCircleColor(ContextCompat.getColor(this, R.color.coral_red));
        lineDataSet1.setCircleRadius(2f);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet1);
        dataSets.add(lineDataSet2);

        // LineData receives the sets in list order, so Vendas is the first dataset and Visitas the
        // second.
        LineData data = new LineData(dataSets);
        mpLineChart.setData(data);

        mpLineChart.invalidate(); // refresh

        final Description description = new Description();
        // An empty description text keeps the chart from showing its default description label.
        description.setText("");
        mpLineChart.setDescription(description);

        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();

            consultasQL = "SELECT * FROM vendacadastro Order By Id DESC";

            lstVendas.setAdapter(adpVendas);

        }
        catch (Exception ex){

            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage( "Falha na Conexao erro: " +  ex.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();
            // finish closes the screen right after the dialog is shown.
            finish();

        }

    }

    /**
     * Returns five hard-coded points at x positions 0 to 4 with y values 20, 24, 2, 10 and 28.
     * Nothing here reads the database.
     */
    private ArrayList<Entry> dataValues1(){

        ArrayList<Entry> dataVals = new ArrayList<>();
        dataVals.add(new Entry(0, 20));
        dataVals.add(new Entry(1, 24));
        dataVals.add(new Entry(2, 2));
        dataVals.add(new Entry(3, 10));
        dataVals.add(new Entry(4, 28));
        return  dataVals;
    }

    /**
     * Returns y values 50, 64, 25, 25 and 58 at the same x positions 0 to 4, so both lines share
     * the x axis.
     */
    private ArrayList<Entry> dataValues2(){

        ArrayList<Entry> dataVals = new ArrayList<>();
        dataVals.add(new Entry(0, 50));
        dataVals.add(new Entry(1, 64));
        dataVals.add(new Entry(2, 25));
        dataVals.add(new Entry(3, 25));
        dataVals.add(new Entry(4, 58));
        return  dataVals;
    }

}
