/*
 * Lets the user generate one or more adhesion-fee rows in adesaoporvenda for a sale, then returns
 * to the calling screen with the result. onCreate reads the sale, seller, plan value and "Divide"
 * flag from the Intent, sets the per-row value, and shows month, year and a calendar for the due
 * date. The month and year buttons rebuild a month-end DataVencimento and clear the shown pick,
 * while an accepted calendar pick sets both DataVencimento and tvDataVencimento.
 * CmdGerarMensadelidade needs a non-empty tvDataVencimento, so a calendar pick must come after the
 * last month or year change. It then inserts the rows, renumbers every row of the sale by due date
 * and finishes with RESULT_OK.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import fendafen.com.hsvendas.DataBase.BancodeDados;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class VendasGerarAdesao extends Activity {

    String ClienteId;
    /**
     * Stays "0" when the Intent has no extras; otherwise the extra replaces it, and the
     * renumbering UPDATE writes it into the sale's rows.
     */
    String VendedorId = "0";
    String Divide;
    String PlanoId;
    String VendaId;
    String TipoGeracao;
    /**
     * Whole value received in the extras; it is split across installments only when Divide is
     * "SIM".
     */
    Double ValorEntradaPlano=0.00;
    /**
     * Number of rows to generate. When it is 1 the single-row INSERT runs; otherwise it becomes
     * the LIMIT of the multi-row INSERT.
     */
    int quantidadeAGerar=1;
    Double ValorMensalidade = 0.00 ;
    /**
     * Due date as yyyy-MM-dd text, so string order matches date order in the SQL comparisons and
     * ORDER BY.
     */
    String DataVencimento;
    LinearLayout llQuantidade;
    LinearLayout llParcelas;
    CalendarView calendarView;
    TextView tvDataVencimento;
    Button btoGeracao;


    /**
     * dd, mm and yy hold today, with mm made 1-based. Mes and Ano are driven by the month and year
     * buttons. MesGerado and AnoGerado are read from the extras.
     */
    int dd, mm, yy, Mes,  Ano, MesGerado, AnoGerado;
    /**
     * Today's day, 1-based month and year, taken once in onCreate and used by the calendar
     * listener to refuse past dates.
     */
    Integer DiaAtual, MesAtual, AnoAtual;
    /**
     * The accepted calendar pick, set to null when a pick is refused. DiaEscolhido supplies the
     * day used for every multi-row installment.
     */
    Integer DiaEscolhido, MesEscolido, AnoEscolhido;


    /**
     * Value written to each generated row. With Divide "SIM" it is ValorEntradaPlano /
     * quantidadeAGerar, so 300.00 in 2 parts gives 150.00 per row.
     */
    Double ValorMensalidadeAGerar = 0.00;
    Double ValorCD = 0.00 ;

    /**
     * Formats with two decimals using the default locale's separator, e.g. 150 shows as "150.00"
     * or "150,00".
     */
    DecimalFormat precision  = new DecimalFormat("0.00");
    TextView tvMes, tvAno,tvCabecalho, tvValorGeracao, tvQuantidadeGerar;


    // Declaração das variaveis do banco de dados
    private SQLiteDatabase conn;
    private BancodeDados database;

    // declaração do mprogress
    private ProgressDialog mProgressDialog;

    // declaração do handler
    private final Handler mHandler = new Handler();

    private boolean success = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_gerar_adesao);

        calendarView = (CalendarView) findViewById(R.id.calendarView);
        calendarView.setShowWeekNumber(false);

        tvMes= (TextView) findViewById(R.id.tvMes);
        tvAno= (TextView) findViewById(R.id.tvAno);

        tvValorGeracao= (TextView) findViewById(R.id.tvValorGeracao);

        tvQuantidadeGerar= (TextView) findViewById(R.id.tvQuantidadeAGerar);

        llQuantidade = (LinearLayout) findViewById(R.id.llQuantidade);
        btoGeracao = (Button) findViewById(R.id.btoGeracao);

        llParcelas = (LinearLayout) findViewById(R.id.llParcelas);

        tvDataVencimento = (TextView) findViewById(R.id.tvDataVencimento);



        // Conexão com o Banco de Dados
        try {
            database = new BancodeDados(this);
            // Opens the database once for the screen; on SQLException a dialog shows the message
            // and the screen stays open.
            conn = database.getWritableDatabase();

        } catch (SQLException ex) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage("Falha na Conexao erro: " + ex.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();
        }

        // Data de Hoje
        Calendar now = Calendar.getInstance();
        dd = now.get(Calendar.DAY_OF_MONTH);
        mm = now.get(Calendar.MONTH);
        yy = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives the 1..12 range calculaDataVencimento
        // expects.
        mm = mm + 1;
        Mes = mm;
        Ano = yy;

        // Runs before the extras are read, so DataVencimento starts at the last day of the current
        // month and the shown date starts empty.
        calculaDataVencimento();

        tvMes.setText(""+Mes);
        tvAno.setText(""+Ano);

        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            VendaId = extras.getString("Chave_VendaId");
            TipoGeracao = extras.getString("Chave_TipoGeracao");
            VendedorId = extras.getString("Chave_VendedorId");
            PlanoId = extras.getString("Chave_PlanoId");
            ValorEntradaPlano = extras.getDouble("Chave_ValorEntrada");

            // Whatever this extra carries is overwritten in both branches below, with 2 or 1.
            quantidadeAGerar = extras.getInt("Chave_Parcelas");

            MesGerado = extras.getInt("Chave_MesGerado");
            AnoGerado = extras.getInt("Chave_AnoGerado");

            Divide = extras.getString("Chave_Divide");

            // Only the exact text "SIM" enables splitting; any other value takes the single-row
            // branch.
            if (extras.getString("Chave_Divide").equals("SIM")){
                // Tem que dividir em parcelas
                // Então mostra o layout que Quantifica
                llParcelas.setVisibility(View.VISIBLE);
                llQuantidade.setVisibility(View.VISIBLE);

                // inicializa a quantidade gerar em 2 parcelas
                tvQuantidadeGerar.setText("2");
                // Splitting starts at two parts, so an entry of 300.00 gives 150.00 per row until
                // the plus and minus buttons change the count.
                quantidadeAGerar=2;
                ValorMensalidadeAGerar = ValorEntradaPlano/quantidadeAGerar;

            }else {
                // Somente uma ou seja não mostra o Quanifica
                llQuantidade.setVisibility(View.GONE);
                llParcelas.setVisibility(View.GONE);

                quantidadeAGerar=1;
                // Without splitting, one row carries the whole value; a zero value is later
                // refused by CmdGerarMensadelidade.
                ValorMensalidadeAGerar= ValorEntradaPlano;
            }
        }

        // Shows the whole value received, not the per-row share.
        tvValorGeracao.setText(precision.format(ValorEntradaPlano));

        Calendar now1 = Calendar.getInstance();
        DiaAtual = now1.get(Calendar.DAY_OF_MONTH);
        MesAtual = now1.get(Calendar.MONTH); // Note: zero based!
        MesAtual++;

        AnoAtual = now1.get(Calendar.YEAR);

        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // The listener's month is zero-based; the increment gives 1..12, matching
                // MesAtual.
                MesEscolido = month ;
                MesEscolido++;
                AnoEscolhido = year;
                if (MesEscolido == 13){
                    MesEscolido=1;
                }
                DiaEscolhido = dayOfMonth;
                // The picked date is checked against today. In the current month of the current
                // year, days before today are refused. A later year is always accepted; an earlier
                // year, or an earlier month of the current year, is refused.
                if (MesEscolido ==  MesAtual && year == AnoAtual){
                    // Today itself is accepted; only days strictly before DiaAtual are refused.
                    if (DiaEscolhido < DiaAtual){
                        // Clearing the pick and the shown date makes CmdGerarMensadelidade refuse
                        // to generate until a valid day is chosen. DataVencimento keeps its
                        // earlier value.
                        DiaEscolhido = null;
                        MesEscolido = null;
                        AnoEscolhido = null;
                        Toast.makeText(VendasGerarAdesao.this, "Dia Recusado!!! ", Toast.LENGTH_SHORT).show();
                        tvDataVencimento.setText("");
                    }else {
                        Toast.makeText(VendasGerarAdesao.this, "Vencimento para o Dia: " + DiaEscolhido , Toast.LENGTH_SHORT).show();
                        // The stored form is yyyy-MM-dd and the shown form dd/MM/yyyy. Picking day
                        // 5 of month 3 stores year-03-05 and shows 05/03/year.
                        DataVencimento = AnoEscolhido+"-"+String.format("%02d", MesEscolido)+"-"+String.format("%02d", dayOfMonth);
                        tvDataVencimento.setText(String.format("%02d", dayOfMonth)+"/"+String.format("%02d",MesEscolido )+"/"+year);
                    }
                }
                else{

                    // Any day in a later year is accepted, even one in a month number below
                    // MesAtual.
                    if (year > AnoAtual){
                        Toast.makeText(VendasGerarAdesao.this, "Vencimento para o Dia: " + DiaEscolhido , Toast.LENGTH_SHORT).show();
                        DataVencimento = AnoEscolhido+"-"+String.format("%02d", MesEscolido)+"-"+String.format("%02d", dayOfMonth);
                        tvDataVencimento.setText(String.format("%02d", dayOfMonth)+"/"+String.format("%02d",MesEscolido )+"/"+year);

                    }
                    else{
                        // Reached only when the year is not later and the pick is not in the
                        // current month of the current year. An earlier year or an earlier month
                        // is refused; a later month of the current year is accepted.
                        if (year < AnoAtual || MesEscolido < MesAtual){
                            DiaEscolhido = null;
                            MesEscolido = null;
                            AnoEscolhido = null;
                            Toast.makeText(VendasGerarAdesao.this, "Dia Recusado!!! ", Toast.LENGTH_SHORT).show();
                            tvDataVencimento.setText("");
                        }
                        else{
                            Toast.makeText(VendasGerarAdesao.this, "Vencimento para o Dia: " + DiaEscolhido , Toast.LENGTH_SHORT).show();
                            DataVencimento = AnoEscolhido+"-"+String.format("%02d", MesEscolido)+"-"+String.format("%02d", dayOfMonth);
                            tvDataVencimento.setText(String.format("%02d", dayOfMonth)+"/"+String.format("%02d",MesEscolido )+"/"+year);

                        }
                    }
                }

            }
        });


    }


    /**
     * Sets DataVencimento to the last day of Mes in Ano as yyyy-MM-dd. February is always 28. A
     * Mes outside 1..12 leaves the previous value. The calendar pick shown in tvDataVencimento
     * is cleared, so after a month or year change a new pick is needed and the date stored is
     * always the one shown.
     */
    public void calculaDataVencimento(){
        // Clearing the shown date forces a new calendar pick before generation, because the
        // generate button checks this text.
        tvDataVencimento.setText("");

        // JANEIRO
        if (Mes==1) {
            DataVencimento = Ano + "-" + String.format("%02d",Mes)+  "-31" ;
        }
        // FEVEREIRO
        if (Mes==2) {
            DataVencimento = Ano+ "-" + String.format("%02d",Mes) +  "-28";
        }
        // MARÇO
        if (Mes==3) {
            DataVencimento = Ano+ "-" + String.format("%02d",Mes)+  "-31" ;
        }
        // ABRIL
        if (Mes==4) {
            DataVencimento = Ano+ "-" + String.format("%02d",Mes)+  "-30" ;
        }
        // MAIO
        if (Mes==5) {
            DataVencimento = Ano + "-" + String.format("%02d",Mes)+  "-31" ;
        }
        // JUNHO
        if (Mes==6) {
            DataVencimento = Ano+ "-" + String.format("%02d",Mes)+  "-30" ;
        }
        // JULHO
        if (Mes==7) {
            DataVencimento = Ano + "-" + String.format("%02d",Mes)+  "-31" ;
        }
        // AGOSTO
        if (Mes==8) {
            DataVencimento = Ano + "-" + String.format("%02d",Mes)+  "-31" ;
        }
        // SETEMBRO
        if (Mes==9) {
            DataVencimento = Ano + "-" + String.format("%02d",Mes)+  "-30" ;
        }
        // OUTUBRO
        if (Mes==10) {
            DataVencimento = Ano + "-" + String.format("%02d",Mes)+  "-31" ;
        }
        // NOVEMBRO
        if (Mes==11) {
            DataVencimento = Ano + "-" + String.format("%02d",Mes)+  "-30" ;
        }
        // DEZEMBRO
        if (Mes==12) {
            DataVencimento = Ano + "-" + String.format("%02d",Mes)+  "-31" ;
        }
    }

    /**
     * There is no upper bound. When splitting, the per-row value is recomputed, e.g. 300.00 over 3
     * gives 100.00. Without splitting only the count changes and each row keeps the whole value.
     */
    public void QuantMais (View view) {
        // Verificar se é para dividir em parcela
        if (Divide.equals("SIM")) {
            quantidadeAGerar = quantidadeAGerar + 1;
            ValorMensalidadeAGerar = ValorEntradaPlano /quantidadeAGerar;
            tvQuantidadeGerar.setText("" + quantidadeAGerar);
            Toast.makeText(this, "Divide em : " + quantidadeAGerar, Toast.LENGTH_SHORT).show();
        } else{
            quantidadeAGerar = quantidadeAGerar + 1;
            tvQuantidadeGerar.setText(""+quantidadeAGerar);
        }

    }

    public  void QuantMenos (View view){
        // The count never drops below 1; at 1 the tap does nothing.
        if (quantidadeAGerar > 1) {
            // Verificar se é para dividir em parcela
            if (Divide.equals("SIM")) {
                quantidadeAGerar = quantidadeAGerar - 1;
                ValorMensalidadeAGerar = ValorEntradaPlano / quantidadeAGerar;
                tvQuantidadeGerar.setText("" + quantidadeAGerar);
                Toast.makeText(this, "Divide em : " + quantidadeAGerar, Toast.LENGTH_SHORT).show();
        }
        else{
                quantidadeAGerar = quantidadeAGerar - 1;
                tvQuantidadeGerar.setText(""+quantidadeAGerar);

            }
        }
    }

    // Mudar o Mês
    public void MesMais(View view) {
        // The month is kept within 1..12 and does not roll into the year. calculaDataVencimento
        // runs even at the limit, so the shown pick is cleared on every tap.
        if (Mes < 12) {
            Mes = Mes + 1;

        }
        calculaDataVencimento();
        tvMes.setText("" + Mes);
    }
    public void MesMenos(View view) {
        if (Mes > 1) {
            Mes = Mes - 1;

        }
        calculaDataVencimento();
        tvMes.setText("" + Mes);
    }

    // Alterar o ANO
    public void AnoMais(View view) {
        // The year has no bounds; each tap rebuilds DataVencimento and clears the shown pick.
        Ano = Ano +1;
        calculaDataVencimento();
        tvAno.setText(""+Ano);
    }

    public void AnoMenos( View view) {
        Ano = Ano -1;
        calculaDataVencimento();
        tvAno.setText(""+Ano);
    }

    /**
     * Checks run in order: first a non-zero per-row value, then a shown due date. Only after both
     * pass are rows written.
     */
    public void CmdGerarMensadelidade(View view){
        System.out.println("Data vencimento "+ DataVencimento);
        // Unboxes the Double and compares numerically, so any zero entry value stops here.
        if (ValorMensalidadeAGerar == 0.00) {
            Toast.makeText(this, "ATENÇÃO, valor não pode ser 0,00", Toast.LENGTH_SHORT).show();
        }
        else{ // se data estiver vazia

            // Non-empty only after an accepted calendar pick made after the last month or year
            // change.
            if (tvDataVencimento.getText().toString().trim().equalsIgnoreCase("")) {
                Toast.makeText(this, "ATENÇÃO, você deve escolher uma data de vencimento valida", Toast.LENGTH_SHORT).show();
            }else{
                // Emission date as dd/MM/yyyy. The INSERTs first write SQLite Date(), and the
                // later UPDATE replaces it with this text for every row of the sale.
                String DataEmissao = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime());
                // The same zero-padded day text is bound to the min(?, ...) of the multi-row
                // INSERT. Both sides are two-digit text, so day "31" against a month end of "30"
                // yields "30".
                String dia= String.format("%02d",DiaEscolhido);
                System.out.println("Resultado Dia: "+dia);

                // One row uses DataVencimento as both due date and description, with Parcela '1'.
                // More rows go through the SELECT below, which takes VendedorId from
                // vendacadastro, sets Parcela '0', describes each row as year-MONTH name such as
                // year-ABRIL, and appends quantidadeAGerar to the LIMIT.
                if (quantidadeAGerar == 1){
                    conn.execSQL("INSERT INTO adesaoporvenda ( VendaId, VendedorId,  DataEmissao, DataVencimento, ValorTitulo, Tipo, Parcela, DescricaoVencimento) " +
                            "Values(?, ?, Date()" +
                            ", ? , ? ,  ?, '1',   ? )",
                            new Object[]{VendaId, VendedorId, DataVencimento, String.valueOf(ValorMensalidadeAGerar), TipoGeracao, DataVencimento});
                }else{

                    // Multi-installment path. It takes the first quantidadeAGerar dates in
                    // datatitulos on or after DataVencimento and keeps each one's year and month.
                    // The day is swapped for the chosen day, so day 10 turns a row in month 04
                    // into year-04-10; a day the month lacks becomes its last day, so day 31 in a
                    // February row gives year-02-28 (or 29). The ">=" works as a date test because
                    // both sides are zero-padded yyyy-MM-dd text. Parameters must stay in
                    // placeholder order: day, value, type, DataVencimento, VendaId.
                    conn.execSQL("INSERT INTO adesaoporvenda ( VendaId, VendedorId,  DataEmissao, DataVencimento, ValorTitulo, Tipo, " +
                            "Parcela, DescricaoVencimento) " +
                            "SELECT  vendacadastro.VendaId, vendacadastro.VendedorId, Date(), strftime('%Y', datatitulos.DataVencimento) ||'-'|| strftime('%m', datatitulos.DataVencimento) ||'-'|| " +
                            "min(?, strftime('%d', datatitulos.DataVencimento, 'start of month', '+1 month', '-1 day')) , ? ,  ?, '0',  " +
                                  " CASE strftime('%m', datatitulos.DataVencimento) " +
                                    "WHEN '01' then strftime('%Y', datatitulos.DataVencimento) || '-JANEIRO' " +
                                    "WHEN '02' then strftime('%Y', datatitulos.DataVencimento) || '-FEVEREIRO' " +
                                    "WHEN '03' then strftime('%Y', datatitulos.DataVencimento) || '-MARÇO' " +
                                    "WHEN '04' then strftime('%Y', datatitulos.DataVencimento) || '-ABRIL' " +
                                    "WHEN '05' then strftime('%Y', datatitulos.DataVencimento) || '-MAIO' " +
                                    "WHEN '06' then strftime('%Y', datatitulos.DataVencimento) || '-JUNHO' " +
                                    "WHEN '07' then strftime('%Y', datatitulos.DataVencimento) || '-JULHO' " +
                                    "WHEN '08' then strftime('%Y', datatitulos.DataVencimento) || '-AGOSTO' " +
                                    "WHEN '09' then strftime('%Y', datatitulos.DataVencimento) || '-SETEMBRO' " +
                                    "WHEN '10' then strftime('%Y', datatitulos.DataVencimento) || '-OUTUBRO' " +
                                    "WHEN '11' then strftime('%Y', datatitulos.DataVencimento) || '-NOVEMBRO' " +
                                    "WHEN '12' then strftime('%Y', datatitulos.DataVencimento) || '-DEZEMBRO' " +
                                    "END as descricaoVencimento " +
                          "  FROM datatitulos, vendacadastro " +
                                    "WHERE " +
                                    "datatitulos.DataVencimento>= ? " +
                                    " AND vendacadastro.VendaId = ?" +
                                    " ORDER BY datatitulos.DataVencimento Limit 0, " + quantidadeAGerar + ";",
                            new Object[]{String.format("%02d",DiaEscolhido), String.valueOf(ValorMensalidadeAGerar), TipoGeracao, DataVencimento, VendaId});
                }

                // Atualiza os dados das parcelas e o Campo de Data de Emissão e Vendedor Id
                String consultasql = "SELECT VendaId, DataVencimento FROM adesaoporvenda WHERE VendaId=? Order By DataVencimento";
                // Reads every row of this sale, including rows from earlier generations, ordered
                // by due-date text, which sorts chronologically in yyyy-MM-dd.
                Cursor cursor = conn.rawQuery(consultasql, new String[]{VendaId});
                // getCount is checked first because the do-while reads the first row without
                // testing moveToFirst.
                if (cursor.getCount() >0){
                    cursor.moveToFirst();
                    int count = 1;
                    do{
                        // Each pass numbers one due date, so three rows due in months 4, 5 and 6
                        // become Parcela 1, 2 and 3. Rows sharing a due date match the same UPDATE
                        // and end with the count of the last of them.
                        conn.execSQL("UPDATE adesaoporvenda SET Parcela=?, DataEmissao = ? , " +
                                "VendedorId = ?  " +
                                "WHERE VendaId=? and DataVencimento=?  ",
                                new Object[]{String.valueOf(count), DataEmissao, VendedorId, VendaId, cursor.getString(1)});
                        count++;
                    }while(cursor.moveToNext());
                }

                Intent ir = new Intent();
                // Returns the shown dd/MM/yyyy date rather than the stored yyyy-MM-dd one, plus
                // the type and the count generated.
                ir.putExtra("Chave_DataVencimento" , tvDataVencimento.getText().toString());
                ir.putExtra("Chave_TipoGeracao",TipoGeracao);
                ir.putExtra("Chave_ParcelasTaxasAdesao", quantidadeAGerar);
                setResult(Activity.RESULT_OK, ir);
                finish();

            }
        }
    }



}
