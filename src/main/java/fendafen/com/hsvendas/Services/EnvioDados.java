/*
 * Copies sales waiting in the local SQLite table vendacadastro to the MySQL table
 * tblvendas_associado and marks each copied row as sent. EnviarVenda opens the local writable
 * database and creates the MySQL helper, then starts an AsyncTask whose doInBackground reads every
 * row with StatusEnvio 'AGUARDANDO ENVIO', builds one parameter array per row, inserts it remotely
 * and updates the local status. A progress dialog is shown and removed through mHandler around
 * that work. onPostExecute stores the outcome text in the shared field Retorno. The connection
 * objects live in fields so the inner task class can reach them.
 */
package fendafen.com.hsvendas.Services;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;

import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Utilitarios.ConverterDataParaMySql;
import fendafen.com.hsvendas.Utilitarios.DBConection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EnvioDados {
    private BancodeDados database;
    DBConection dbConection;
    private SQLiteDatabase conn;
    private ProgressDialog mProgressDialog;
    /**
     * Result text written by onPostExecute on the main thread; it starts empty and keeps the last
     * outcome between calls on the same instance.
     */
    String       Retorno="";
    private boolean success = false;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that creates this
     * object; the dialog methods need that to be the UI thread.
     */
    private final Handler mHandler = new Handler();
    ConverterDataParaMySql converterDataParaMySql = new ConverterDataParaMySql();

    /**
     * Posts the dialog creation instead of running it directly, so mProgressDialog is assigned
     * only when the runnable runs on mHandler's thread.
     */
    private void showProgress(final String Frase, final Context ctx) {
        mHandler.post(new Runnable() {
            public void run() {
                mProgressDialog = ProgressDialog.show(ctx, "Aguarde", Frase, true);
            }
        });
    }
    /**
     * This runnable goes to the same handler as showProgress, and one handler runs undelayed posts
     * in order, so a dismiss posted after a show runs after it and finds mProgressDialog set.
     */
    private void dismissProgress() {
        mHandler.post(new Runnable() {
            public void run() {
                mProgressDialog.dismiss();
            }
        });
    }


    /**
     * Starts the upload and returns at once with Retorno as it stands then; the task assigns
     * Retorno only in onPostExecute, after the background work ends.
     */
    public String EnviarVenda(Context context, String Dia) {
        dbConection = new DBConection();
        database = new BancodeDados(context);
        // conn is the local writable database; the task reads pending rows from it and writes
        // their new status back to it.
        conn = database.getWritableDatabase();

        class Envio_VendasCadastro extends AsyncTask<String, String, String> {

            /**
             * Outcome text that doInBackground returns and onPostExecute then receives as result.
             */
            String mensagem = "";

            @Override
            protected void onPreExecute() {
                showProgress("Enviado Vendas... Aguarde...", context);
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the main thread after doInBackground, so the dismiss pairs with the show
                // posted in onPreExecute.
                dismissProgress();

                System.out.println("Retorno r " + result);
                // No separator is added, so result follows "Envio de Dados" directly.
                Retorno = "Envio de Dados" + result;
            }

            @Override
            protected String doInBackground(String... params) {
                try {

                    String NomeVendedor = "";

                    Connection con = null;

                    // Loads the MySQL JDBC driver class by name; if it cannot be loaded, the
                    // exception lands in the catch below and becomes the returned error text.
                    Class.forName("com.mysql.jdbc.Driver");

                    // The helper may return null, handled next; then nothing is read or sent and
                    // only the connection error is reported.
                    con = dbConection.CON(context);

                    if (con == null) {
                        mensagem = "Erro de conexao com o servidor";
                    } else {
                        // Only rows still flagged 'AGUARDANDO ENVIO' are selected, so rows marked
                        // ENVIADO by an earlier run are not sent again.
                        Cursor cursor = conn.rawQuery("SELECT * FROM vendacadastro WHERE StatusEnvio='AGUARDANDO ENVIO'", null);

                        System.out.println("Retorno Dados 111 ");

                        // The count check keeps the do/while from reading an empty cursor;
                        // moveToFirst plus moveToNext visit each row once.
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            do {


                                System.out.println("Retorno Dados 1 nr venda " + cursor.getInt(0));


                                // DataCarencia defaults to today's date formatted as dd/MM/yyyy
                                // and is replaced by the stored value when that is not empty;
                                // either way it passes through ConverterData before binding.
                                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                                Calendar calendar = Calendar.getInstance();

                                String DataCarencia = df.format(calendar.getTime());
                                if (!cursor.getString(cursor.getColumnIndex("DataCarencia")).isEmpty()) {

                                    DataCarencia = cursor.getString(cursor.getColumnIndex("DataCarencia"));
                                }


                                // Each part is prefixed only when present, but the spaces between
                                // parts are always added. Example: EnderecoCob "S", NumeroCob
                                // "12", QuadraCob "", LoteCob "3" gives "S Nr 12  Lt 3", with a
                                // double space where the block was empty.
                                String NumeroCob = cursor.getString(cursor.getColumnIndex("NumeroCob")).equalsIgnoreCase("") ? "" : "Nr " + cursor.getString(cursor.getColumnIndex("NumeroCob"));
                                String QuadraCob = cursor.getString(cursor.getColumnIndex("QuadraCob")).equalsIgnoreCase("") ? "" : "Qd " + cursor.getString(cursor.getColumnIndex("QuadraCob"));
                                String LoteCob = cursor.getString(cursor.getColumnIndex("LoteCob")).equalsIgnoreCase("") ? "" : "Lt " + cursor.getString(cursor.getColumnIndex("LoteCob"));
                                String Complemento = cursor.getString(cursor.getColumnIndex("EnderecoCob")) + " " + NumeroCob + " " + QuadraCob + " " + LoteCob;

                                String NumeroRes = cursor.getString(cursor.getColumnIndex("NumeroRes")).equalsIgnoreCase("") ? "" : "Nr " + cursor.getString(cursor.getColumnIndex("NumeroRes"));
                                String QuadraRes = cursor.getString(cursor.getColumnIndex("QuadraRes")).equalsIgnoreCase("") ? "" : "Qd " + cursor.getString(cursor.getColumnIndex("QuadraRes"));
                                String LoteRes = cursor.getString(cursor.getColumnIndex("LoteRes")).equalsIgnoreCase("") ? "" : "Lt " + cursor.getString(cursor.getColumnIndex("LoteRes"));
                                String Complemento2 = cursor.getString(cursor.getColumnIndex("EnderecoRes")) + "   ";


                                System.out.println("Retorno Dados 2 ");

                                // Entries must follow the column list in query exactly, since
                                // entry i binds to parameter i+1. NomeVendedor is never
                                // reassigned, so Vendedor receives an empty string;
                                // EnderecoCompleto receives Complemento, and the four dates go
                                // through ConverterData.
                                Object[] valores = new Object[]{
                                        cursor.getString(cursor.getColumnIndex("VendaId")),
                                        cursor.getString(cursor.getColumnIndex("VendedorId")), NomeVendedor, cursor.getString(cursor.getColumnIndex("SupervisorId")),
                                        converterDataParaMySql.ConverterData(cursor.getString(cursor.getColumnIndex("DataString"))), cursor.getString(cursor.getColumnIndex("Hora")), cursor.getString(cursor.getColumnIndex("PreContrato")),
                                        cursor.getString(cursor.getColumnIndex("Titular")),
                                        converterDataParaMySql.ConverterData(cursor.getString(cursor.getColumnIndex("DataNascimento"))), cursor.getString(cursor.getColumnIndex("CPF")), cursor.getString(cursor.getColumnIndex("Identidade")),
                                        cursor.getString(cursor.getColumnIndex("Sexo")), cursor.getString(cursor.getColumnIndex("Naturaliade")), cursor.getString(cursor.getColumnIndex("NaturaliadeUF")),
                                        cursor.getString(cursor.getColumnIndex("EstadoCivil")), cursor.getString(cursor.getColumnIndex("Religiao")), cursor.getString(cursor.getColumnIndex("FiliacaoPai")),
                                        cursor.getString(cursor.getColumnIndex("FiliacaoMae")), cursor.getString(cursor.getColumnIndex("Apelido")),
                                        cursor.getString(cursor.getColumnIndex("Profissao")), cursor.getString(cursor.getColumnIndex("Celular")), cursor.getString(cursor.getColumnIndex("Telefone")),
                                        cursor.getString(cursor.getColumnIndex("Email")), cursor.getString(cursor.getColumnIndex("HoraContatoInicial")), cursor.getString(cursor.getColumnIndex("HoraContatoFinal")),
                                        cursor.getString(cursor.getColumnIndex("CasaPropria")),
                                        Complemento,
                                        cursor.getString(cursor.getColumnIndex("EnderecoCob")),
                                        cursor.getString(cursor.getColumnIndex("NumeroCob")), cursor.getString(cursor.getColumnIndex("QuadraCob")),
                                        cursor.getString(cursor.getColumnIndex("LoteCob")), cursor.getString(cursor.getColumnIndex("BairroCob")),
                                        cursor.getString(cursor.getColumnIndex("CidadeCob")), cursor.getString(cursor.getColumnIndex("CepCob")),
                                        cursor.getString(cursor.getColumnIndex("PontoReferenciaCob")), cursor.getString(cursor.getColumnIndex("EnderecoRes")),
                                        cursor.getString(cursor.getColumnIndex("BairroRes")),
                                        cursor.getString(cursor.getColumnIndex("CidadeRes")), cursor.getString(cursor.getColumnIndex("CepRes")),
                                        cursor.getString(cursor.getColumnIndex("PlanoId")), cursor.getString(cursor.getColumnIndex("LocalDePagamento")),
                                        cursor.getString(cursor.getColumnIndex("DiaRecebimento")), cursor.getString(cursor.getColumnIndex("FilialId")),
                                        cursor.getString(cursor.getColumnIndex("TipoVenda")),
                                        cursor.getString(cursor.getColumnIndex("EmpresaTransferenciaId")), cursor.getString(cursor.getColumnIndex("EmpresaTransferencia")),
                                        cursor.getString(cursor.getColumnIndex("TaxasTransferidas")), cursor.getString(cursor.getColumnIndex("ValorOutraEmpresa")), cursor.getString(cursor.getColumnIndex("MotivoTransferencia")),
                                        cursor.getString(cursor.getColumnIndex("CidadeAtendimentoFunerario")), cursor.getString(cursor.getColumnIndex("Carencia")), cursor.getString(cursor.getColumnIndex("ValorTaxadeAdesao")),
                                        cursor.getString(cursor.getColumnIndex("TipoPagamentoTaxaAdesao")), cursor.getString(cursor.getColumnIndex("ParcelasTaxasAdesao")),
                                        cursor.getString(cursor.getColumnIndex("Longitude")), cursor.getString(cursor.getColumnIndex("Latitude")),
                                        cursor.getString(cursor.getColumnIndex("CelularWhats")), cursor.getString(cursor.getColumnIndex("TelefoneWhats")),
                                        cursor.getString(cursor.getColumnIndex("Instagram")), cursor.getString(cursor.getColumnIndex("Indicacao")),
                                        cursor.getString(cursor.getColumnIndex("IndicacaoNome")), converterDataParaMySql.ConverterData(DataCarencia),
                                        cursor.getString(cursor.getColumnIndex("MotivoCarencia")), cursor.getString(cursor.getColumnIndex("TipoContrato")),
                                        cursor.getString(cursor.getColumnIndex("ArquivoFotoPrincipal")), cursor.getString(cursor.getColumnIndex("VersaoAPP")),
                                        cursor.getString(cursor.getColumnIndex("LocalVenda")),
                                        converterDataParaMySql.ConverterData(cursor.getString(cursor.getColumnIndex("DataPrimeiraMensalidade"))),
                                        cursor.getString(cursor.getColumnIndex("Alertas")),
                                        cursor.getString(cursor.getColumnIndex("Escolaridade")), cursor.getString(cursor.getColumnIndex("EstadoCivilId")),
                                        cursor.getString(cursor.getColumnIndex("ReligiaoId")), cursor.getString(cursor.getColumnIndex("EnderecoCobLogra")),
                                        cursor.getString(cursor.getColumnIndex("UFCob")), cursor.getString(cursor.getColumnIndex("BairroIdCob")),
                                        cursor.getString(cursor.getColumnIndex("CidadeIdCob")), cursor.getString(cursor.getColumnIndex("ComplementoCob")),
                                        cursor.getString(cursor.getColumnIndex("EnderecoResLogra")), cursor.getString(cursor.getColumnIndex("UFRes")),
                                        cursor.getString(cursor.getColumnIndex("BairroIdRes")), cursor.getString(cursor.getColumnIndex("CidadeIdRes")),
                                        cursor.getString(cursor.getColumnIndex("PlanoNome")), cursor.getString(cursor.getColumnIndex("ValorPlano")),
                                        cursor.getString(cursor.getColumnIndex("ValorAdicionais")), cursor.getString(cursor.getColumnIndex("ValorTotal")),
                                        cursor.getString(cursor.getColumnIndex("LocalDePagamentoId")), cursor.getString(cursor.getColumnIndex("Filial")),
                                        cursor.getString(cursor.getColumnIndex("CidadeAtendimentoFunerarioId")), cursor.getString(cursor.getColumnIndex("FamiliaId")),
                                        cursor.getString(cursor.getColumnIndex("Familia")), cursor.getString(cursor.getColumnIndex("LocalizacaoNoLocalDeVisita")),
                                        cursor.getString(cursor.getColumnIndex("CpfConsultado")), cursor.getString(cursor.getColumnIndex("CpfConsultadoResultado")),
                                        cursor.getString(cursor.getColumnIndex("CobradorId")), cursor.getString(cursor.getColumnIndex("Cobrador"))
                                };

                                // Builds one placeholder per entry in valores, e.g. three entries
                                // give "?, ?, ?"; the column list in query must have the same
                                // length.
                                StringBuilder marcadores = new StringBuilder();
                                for (int i = 0; i < valores.length; i++) {
                                    marcadores.append(i == 0 ? "?" : ", ?");
                                }

                                // INSERT IGNORE makes MySQL skip a row rejected by a unique key
                                // without raising an error, so the local row below is still marked
                                // ENVIADO.
                                String query = "INSERT IGNORE INTO tblvendas_associado (VendaId, VendedorId, Vendedor, SupervisorId, Data, Hora, PreContrato," +
                                        "Titular, DataNascimento, CPF, Identidade, Sexo,Naturaliade, NaturaliadeUF, EstadoCivil, Religiao, FiliacaoPai, FiliacaoMae, Apelido," +
                                        " Profissao, Celular, Telefone, Email, HoraContatoInicial, HoraContatoFinal, CasaPropria, EnderecoCompleto, EnderecoCob, NumeroCob, QuadraCob, " +
                                        " LoteCob, BairroCob, CidadeCob, CepCob, PontoReferenciaCob, EnderecoRes, BairroRes, CidadeRes, CepRes, PlanoId, LocalDePagamento," +
                                        " DiaRecebimento, FilialId, TipoVenda, EmpresaTransferenciaId, EmpresaTransferencia, TaxasTransferidas, ValorOutraEmpresa, MotivoTransferencia, " +
                                        " CidadeAtendimentoFunerario, Carencia, ValorTaxadeAdesao, TipoPagamentoTaxaAdesao, ParcelasTaxasAdesao, Longitude, Latitude, CelularWhats, " +
                                        " TelefoneWhats, Instagram, " +
                                        " Indicacao, IndicacaoNome, DataCarencia, MotivoCarencia, TipoContrato, ArquivoFotoPrincipal, VersaoAPP, LocalVenda, DataPrimeiraMensalidade," +
                                        " Alertas,Escolaridade, EstadoCivilId, ReligiaoId, EnderecoCobLogra, UFCob, BairroIdCob, CidadeIdCob, ComplementoCob, EnderecoResLogra, UFRes, BairroIdRes, CidadeIdRes, " +
                                        "PlanoNome, ValorPlano, ValorAdicionais, ValorTotal, LocalDePagamentoId, Filial, CidadeAtendimentoFunerarioId, FamiliaId, Familia, LocalizacaoNoLocalDeVisita, " +
                                        "CpfConsultado, CpfConsultadoResultado, CobradorId, Cobrador " +
                                        " ) values (" + marcadores + "  )";

                                // The statement is prepared again for every row, on the same
                                // connection.
                                PreparedStatement ps = con.prepareStatement(query);
                                for (int i = 0; i < valores.length; i++) {
                                    // A NULL local column is sent as SQL NULL.
                                    ps.setString(i + 1, (String) valores[i]);
                                }
                                // The local status is updated only after this call returns; if it
                                // throws, the catch ends the loop, rows already sent stay ENVIADO
                                // and the rest remain pending for a later run.
                                ps.executeUpdate();

                                System.out.println("Retorno Dados 3 query " + query);

                                // Marks the row by VendaId, so a row leaves the pending set only
                                // after its insert completed.
                                String query1 = "UPDATE vendacadastro SET StatusEnvio='ENVIADO', Status ='ENVIADO'  where VendaId = ? ";
                                conn.execSQL(query1, new Object[]{cursor.getString(cursor.getColumnIndex("VendaId"))});

                                System.out.println("Retorno Dados 4 ");

                            } while (cursor.moveToNext());
                        }
                        // Reports the number of selected rows, including zero when nothing was
                        // pending, e.g. "0 Vendas Enviados com Sucesso!!!".
                        mensagem = cursor.getCount() + " Vendas Enviados com Sucesso!!!";
                    }
                } catch (
                        Exception ex) {
                    // Any failure while reading, inserting or updating stops the loop and replaces
                    // the message with the exception text.
                    mensagem = "Erro Envio Vendas:  " + ex.getMessage();
                }
                return mensagem;
            }

        }
        // Runs with no parameters; doInBackground ignores params and uses context and the fields
        // captured from EnviarVenda.
        new Envio_VendasCadastro().execute();
        return Retorno;

    }
}
