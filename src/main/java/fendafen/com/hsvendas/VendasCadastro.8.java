package fendafen.com.hsvendas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.github.clans.fab.FloatingActionButton;

import fendafen.com.hsvendas.Adapters.AdesoesArrayAdapter;
import fendafen.com.hsvendas.Adapters.AdicionaisPorVendaArrayAdapter;
import fendafen.com.hsvendas.Adapters.DependenteArrayAdapter;
import fendafen.com.hsvendas.Adapters.FotosArrayAdapter;
import fendafen.com.hsvendas.Dominio.PonteAdesoes;
import fendafen.com.hsvendas.Dominio.PonteAdicionais;
import fendafen.com.hsvendas.Dominio.PonteAdicionaisPorVenda;
import fendafen.com.hsvendas.Dominio.PonteDependentes;
import fendafen.com.hsvendas.Dominio.PonteFotos;

/**
 * Screen for one sale's registration. It loads dependents, extras, adesões and photos from the
 * local SQLite database by VendaID and opens the dependent editor when a list item is clicked.
 */
public class VendasCadastro extends FragmentActivity implements AdapterView.OnItemClickListener {

    FloatingActionButton fab;

    private ListView lvAdesoes;

    private SQLiteDatabase conn;

    private ArrayAdapter<PonteDependentes> adpDependentes;

    private ArrayAdapter<PonteAdesoes> adpAdesoes;

    Button btoCancelarAdesao, btoAdicionarAlterarDependente,
            btoAdicionarAdicional, btoAdicionarFotos;

    ImageButton btoColetarAssinatura;

    ImageView ivExcluir, ivStatusFotos;

    LinearLayout llTipoAdesao, llTipoPagamentoAdesao;

    TextView tvTipoAdesao;

    /**
     * VendaID is the key used in every query and delete on this screen.
     */
    String VendaID, PlanoId, TipoPagamentoAdesao, SituacaoAdesao;

    int QuantidadeDependentes = 0, QuantidadeFotos = 0, MaximoDependentes = 0,
            MaximoDependentesPlano = 0, IDDependente, IdadeMaxima = 0;

    /**
     * Flags hold the text "SIM" or "NAO" rather than booleans and are compared as strings.
     */
    String FotoCadastro = "NAO", DocumentoPendente = "NAO", Status;

    /**
     * Rebuilds the dependents list and recounts QuantidadeDependentes from zero, so an empty
     * result leaves the count at 0.
     */
    public DependenteArrayAdapter mostraDependentes(Context contexto) {

        QuantidadeDependentes = 0;

        DependenteArrayAdapter arrayAdapter = new DependenteArrayAdapter(contexto, R.layout.linha_dependentes);

        String sql = "SELECT * FROM dependentes WHERE VendaId=?";

        Cursor cursor = conn.rawQuery(sql, new String[]{String.valueOf(VendaID)});

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {

                PonteDependentes objDependente = new PonteDependentes();

                objDependente.setId(cursor.getInt(cursor.getColumnIndex("id")));

                objDependente.setVendaId(cursor.getString(cursor.getColumnIndex("VendaId")));

                objDependente.setClassificacao(cursor.getInt(cursor.getColumnIndex("Classificacao")));

                objDependente.setDependente(cursor.getString(cursor.getColumnIndex("Dependente")));

                objDependente.setParentesco(cursor.getString(cursor.getColumnIndex("Parentesco")));

                objDependente.setParentescoId(cursor.getString(cursor.getColumnIndex("ParentescoId")));

                objDependente.setCPF(cursor.getString(cursor.getColumnIndex("CPF")));

                objDependente.setIdentidade(cursor.getString(cursor.getColumnIndex("Identidade")));

                objDependente.setSexo(cursor.getString(cursor.getColumnIndex("Sexo")));

                objDependente.setEstadoCivil(cursor.getString(cursor.getColumnIndex("EstadoCivil")));

                objDependente.setEstadoCivilId(cursor.getString(cursor.getColumnIndex("EstadoCivilId")));

                objDependente.setAdicional(cursor.getString(cursor.getColumnIndex("Adicional")));

                objDependente.setAdicionalId(cursor.getString(cursor.getColumnIndex("AdicionalId")));

                objDependente.setNascimento(cursor.getString(cursor.getColumnIndex("Nascimento")));

                objDependente.setSituacao(cursor.getString(cursor.getColumnIndex("Situacao")));

                objDependente.setSegundoTitular(cursor.getString(cursor.getColumnIndex("SegundoTitular")));

                objDependente.setDependenteExtra(cursor.getString(cursor.getColumnIndex("DependenteExtra")));

                objDependente.setCategoriaId(cursor.getString(cursor.getColumnIndex("CategoriaId")));

                objDependente.setCategoria(cursor.getString(cursor.getColumnIndex("Categoria")));

                objDependente.setValorAdicional(cursor.getDouble(cursor.getColumnIndex("ValorAdicional")));

                objDependente.setTipo(cursor.getString(cursor.getColumnIndex("Tipo")));

                objDependente.setRaca(cursor.getString(cursor.getColumnIndex("Raca")));

                objDependente.setEspecie(cursor.getString(cursor.getColumnIndex("Especie")));

                objDependente.setCor(cursor.getString(cursor.getColumnIndex("Cor")));

                objDependente.setIdade(cursor.getString(cursor.getColumnIndex("Idade")));

                objDependente.setPeso(cursor.getString(cursor.getColumnIndex("Peso")));

                arrayAdapter.add(objDependente);

                QuantidadeDependentes++;

            } while (cursor.moveToNext());

        } else {

            QuantidadeDependentes = 0;

        }

        return arrayAdapter;

    }

    /**
     * Combines the sale's extras with dependents that carry a surcharge into one list, and
     * recomputes the dependent limit as a side effect.
     */
    public AdicionaisPorVendaArrayAdapter mostraAdicionaisPorVenda(Context contexto) {

        AdicionaisPorVendaArrayAdapter arrayAdapter = new AdicionaisPorVendaArrayAdapter(contexto, R.layout.linha_adicional_por_venda);

        String sql = "SELECT * FROM adicionalporvenda WHERE VendaId=?";

        Cursor cursor = conn.rawQuery(sql, new String[]{String.valueOf(VendaID)});

        if (cursor.getCount() > 0) {

            // The limit is reset to the plan's value only when the sale has extras rows; otherwise
            // MaximoDependentes keeps whatever it held before. Each "DEPENDENTE EXTRA" row raises
            // it by one, so a plan of 4 with two extras allows 6.
            MaximoDependentes = MaximoDependentesPlano;

            cursor.moveToFirst();

            do {

                PonteAdicionaisPorVenda objAdicionalPorVenda = new PonteAdicionaisPorVenda();

                objAdicionalPorVenda.setId(cursor.getInt(cursor.getColumnIndex("id")));

                objAdicionalPorVenda.setAdicionalId(cursor.getString(cursor.getColumnIndex("AdicionalId")));

                objAdicionalPorVenda.setVendaId(cursor.getString(cursor.getColumnIndex("VendaId")));

                objAdicionalPorVenda.setAdicional(cursor.getString(cursor.getColumnIndex("Adicional")));

                objAdicionalPorVenda.setValorAdicional(cursor.getDouble(cursor.getColumnIndex("ValorAdicional")));

                arrayAdapter.add(objAdicionalPorVenda);

                if (cursor.getString(cursor.getColumnIndex("Adicional")).equals("DEPENDENTE EXTRA")) {

                    MaximoDependentes++;

                }

            } while (cursor.moveToNext());
        }

        // Dependents with a surcharge are appended to the same list. The dependent's name fills
        // the Adicional text, and the id comes from the dependentes table, not from
        // adicionalporvenda.
        String sqlAdicionais = "SELECT * FROM dependentes WHERE VendaId=?"
                + " AND ValorAdicional > 0.0 ";

        Cursor cursorAdicionais = conn.rawQuery(sqlAdicionais, new String[]{String.valueOf(VendaID)});

        if (cursorAdicionais.getCount() > 0) {

            cursorAdicionais.moveToFirst();

            do {

                PonteAdicionaisPorVenda objAdicionalPorVenda = new PonteAdicionaisPorVenda();

                objAdicionalPorVenda.setId(cursorAdicionais.getInt(cursorAdicionais.getColumnIndex("id")));

                objAdicionalPorVenda.setVendaId(cursorAdicionais.getString(cursorAdicionais.getColumnIndex("VendaId")));

                objAdicionalPorVenda.setAdicional(cursorAdicionais.getString(cursorAdicionais.getColumnIndex("Dependente")));

                objAdicionalPorVenda.setValorAdicional(cursorAdicionais.getDouble(cursorAdicionais.getColumnIndex("ValorAdicional")));

                arrayAdapter.add(objAdicionalPorVenda);

            } while (cursorAdicionais.moveToNext());

        }

        return arrayAdapter;

    }

    /**
     * Lists the sale's adesão installments, with due dates converted for display, and locks the
     * screen if any installment is paid.
     */
    public AdesoesArrayAdapter mostraAdesoes(Context contexto) {

        AdesoesArrayAdapter arrayAdapter = new AdesoesArrayAdapter(contexto, R.layout.linha_adesoes_venda);

        String sql = "SELECT * FROM adesaoporvenda WHERE VendaId=?";

        Cursor cursor = conn.rawQuery(sql, new String[]{String.valueOf(VendaID)});

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {

                PonteAdesoes objAdesoes = new PonteAdesoes();

                // converte a data de AAAA-MM-DD para DD/MM/AAAA
                String Data = cursor.getString(cursor.getColumnIndex("DataVencimento"));

                // The value must be AAAA-MM-DD. Year and month come from fixed positions, while
                // the day is read from the last two characters, so any trailing time text would be
                // taken as the day.
                String Ano = Data.substring(0, 4);

                String Mes = Data.substring(5, 7);

                String DataFormatada = Data.substring(Data.length() - 2) + "/" + Mes + "/" + Ano;

                objAdesoes.setId(cursor.getInt(cursor.getColumnIndex("id")));

                objAdesoes.setVendaId(cursor.getString(cursor.getColumnIndex("VendaId")));

                objAdesoes.setDataVencimento(DataFormatada);

                objAdesoes.setDescricaoVencimento(cursor.getString(cursor.getColumnIndex("DescricaoVencimento")));

                objAdesoes.setValorTitulo(cursor.getDouble(cursor.getColumnIndex("ValorTitulo")));

                objAdesoes.setValorRecebido(cursor.getDouble(cursor.getColumnIndex("ValorRecebido")));

                objAdesoes.setParcela(cursor.getInt(cursor.getColumnIndex("Parcela")));

                objAdesoes.setSituacao(cursor.getString(cursor.getColumnIndex("Situacao")));

                arrayAdapter.add(objAdesoes);

                // A single PAGO installment hides every editing control and marks the whole adesão
                // as paid. This method only sets PAGO and never clears it or shows the controls
                // again.
                if (cursor.getString(cursor.getColumnIndex("Situacao")).equals("PAGO")) {

                    SituacaoAdesao = "PAGO";

                    btoCancelarAdesao.setVisibility(View.GONE);

                    fab.setVisibility(View.GONE);

                    ivExcluir.setVisibility(View.GONE);

                    btoAdicionarAlterarDependente.setVisibility(View.GONE);

                    btoAdicionarFotos.setVisibility(View.GONE);

                    btoColetarAssinatura.setVisibility(View.GONE);

                    btoAdicionarAdicional.setVisibility(View.GONE);

                }

            } while (cursor.moveToNext());

        }

        return arrayAdapter;

    }

    /**
     * Rebuilds the photo list, sets FotoCadastro and QuantidadeFotos from scratch, and updates the
     * photo status icon.
     */
    public FotosArrayAdapter mostraFotos(Context contexto) {

        FotoCadastro = "NAO";

        QuantidadeFotos = 0;

        FotosArrayAdapter arrayAdapter = new FotosArrayAdapter(contexto, R.layout.linha_fotos);

        String sqlFotos = "SELECT * FROM fotosporvenda WHERE VendaId=?";

        Cursor cursorFotos = conn.rawQuery(sqlFotos, new String[]{String.valueOf(VendaID)});

        if (cursorFotos.getCount() > 0) {

            cursorFotos.moveToFirst();

            do {

                PonteFotos objFoto = new PonteFotos();

                objFoto.setId(cursorFotos.getInt(cursorFotos.getColumnIndex("id")));

                objFoto.setVendaId(cursorFotos.getString(cursorFotos.getColumnIndex("VendaId")));

                objFoto.setTipoFoto(cursorFotos.getString(cursorFotos.getColumnIndex("TipoFoto")));

                objFoto.setArquivo(cursorFotos.getString(cursorFotos.getColumnIndex("Arquivo")));

                objFoto.setCaminhoArquivo(cursorFotos.getString(cursorFotos.getColumnIndex("CaminhoArquivo")));

                objFoto.setPrincipal(cursorFotos.getString(cursorFotos.getColumnIndex("Principal")));

                objFoto.setObrigatoria(cursorFotos.getString(cursorFotos.getColumnIndex("Obrigatoria")));

                System.out.println("Retorno Foto " + cursorFotos.getString(cursorFotos.getColumnIndex("Arquivo")));

                // SituacaoAdesao must be non-null here, so the adesões must be loaded first; when
                // that list is empty nothing assigns it in this class.
                if (SituacaoAdesao.equals("PAGO")) {

                    // Photos of a paid adesão cannot be deleted.
                    objFoto.setExclusao("NAO");

                } else {

                    objFoto.setExclusao("SIM");

                }

                // A mandatory photo is never deletable, even while the adesão is unpaid, so this
                // check has to come after the PAGO branch.
                if (cursorFotos.getString(cursorFotos.getColumnIndex("Obrigatoria")).equals("SIM")) {

                    objFoto.setExclusao("NAO");

                }

                // verifica se possui foto de cadastro
                if (cursorFotos.getString(cursorFotos.getColumnIndex("Principal")).equals("SIM"))  {

                    FotoCadastro = "SIM";

                }

                // verifica se possui documento pendente
                if (cursorFotos.getString(cursorFotos.getColumnIndex("CaminhoArquivo")).equals("SEM FOTO")) {

                    // DocumentoPendente is never reset in this method, so once a "SEM FOTO" row
                    // has set it to SIM, it stays SIM across reloads. It does not affect the
                    // status icon.
                    DocumentoPendente = "SIM";

                }

                QuantidadeFotos++;

                arrayAdapter.add(objFoto);

            } while (cursorFotos.moveToNext());

        } else {

            QuantidadeFotos = 0;

        }

        // The icon shows OK only when at least one photo exists and one of them is marked
        // Principal; photos without a principal one still count as pending.
        if (QuantidadeFotos == 0) {

            ivStatusFotos.setBackgroundResource(R.drawable.statuspendente);

        } else {

            if (FotoCadastro.equals("NAO")) {

                ivStatusFotos.setBackgroundResource(R.drawable.statuspendente);

            } else {

                ivStatusFotos.setBackgroundResource(R.drawable.statusok);

            }

        }

        return arrayAdapter;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes adpDependentes, so that adapter must be the one shown in the list
        // that was clicked.
        PonteDependentes itemClicado = adpDependentes.getItem(position);

        // só permite alterar se o cadastro não foi enviado e a adesão não foi paga
        if (!Status.equals("ENVIADO")) {

            if (!SituacaoAdesao.equals("PAGO")) {

                IDDependente = itemClicado.getId();

                Intent it = new Intent(this, VendasDependentes.class);

                Bundle params = new Bundle();

                params.putString("Chave_VendaId", VendaID);

                params.putString("Chave_PlanoId", PlanoId);

                params.putInt("Chave_IdadeMaxima", IdadeMaxima);

                params.putInt("Chave_IDDependente", IDDependente);

                params.putString("Chave_Dependente", itemClicado.getDependente());

                params.putString("Chave_DataNascimento", itemClicado.getNascimento());

                params.putString("Chave_CPF", itemClicado.getCPF());

                params.putString("Chave_Identidade", itemClicado.getIdentidade());

                params.putString("Chave_Sexo", itemClicado.getSexo());

                params.putString("Chave_Parentesco", itemClicado.getParentesco());

                params.putString("Chave_ParentescoId", itemClicado.getParentescoId());

                params.putString("Chave_EstadoCivil", itemClicado.getEstadoCivil());

                params.putString("Chave_EstadoCivilId", itemClicado.getEstadoCivilId());

                params.putString("Chave_AdicionalDependente", itemClicado.getAdicional());

                params.putDouble("Chave_ValorAdicional", itemClicado.getValorAdicional());

                params.putString("Chave_Categoria", itemClicado.getCategoria());

                params.putString("Chave_CategoriaId", itemClicado.getCategoriaId());

                params.putString("Chave_SegundoTitular", itemClicado.getSegundoTitular());

                params.putString("Chave_DependenteExtra", itemClicado.getDependenteExtra());

                params.putString("Chave_Tipo", itemClicado.getTipo());

                params.putString("Chave_Raca", itemClicado.getRaca());

                params.putString("Chave_Especie", itemClicado.getEspecie());

                params.putString("Chave_Cor", itemClicado.getCor());

                params.putString("Chave_Idade", itemClicado.getIdade());

                params.putString("Chave_Peso", itemClicado.getPeso());

                it.putExtras(params);

                // Request code 13 identifies this dependent-edit request when the result comes
                // back.
                startActivityForResult(it, 13);

            }

        }

    }

    /**
     * Spinner source listing every extra, whatever the dependent; VendaID plays no part in it.
     */
    public ArrayAdapter<PonteAdicionais> filtraAdicionaisPorDependente(Context contexto) {

        ArrayAdapter<PonteAdicionais> arrayAdapter = new ArrayAdapter<PonteAdicionais>(contexto,
                android.R.layout.simple_spinner_item);

        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Cursor cursor = conn.rawQuery("SELECT * FROM adicional", null);

        // The SELECIONE placeholder always sits at position 0, so real entries start at position 1
        // and are offset by one from the cursor rows.
        String Selecione = new String("SELECIONE");

        PonteAdicionais addItem = new PonteAdicionais();

        addItem.setAdicional(Selecione);

        arrayAdapter.add(addItem);

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {

                PonteAdicionais obj = new PonteAdicionais();

                // Column 2 is read by position, so this depends on the column order of the
                // adicional table. Only the name is filled in.
                obj.setAdicional(cursor.getString(2));

                arrayAdapter.add(obj);

            } while (cursor.moveToNext());

        }

        return arrayAdapter;

    }

    /**
     * Asks for confirmation before deleting all adesões of the sale.
     */
    public void CancelarAdesao(View v) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Cancelamento de Adesão");

        alert.setIcon(R.drawable.money2);

        alert.setMessage("Deseja excluir as adesões desta venda?");

        alert.setPositiveButton("Sim", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // This removes every adesão row of the sale. The reload then yields an empty list,
                // and the form returns to choosing the adesão type with the payment type cleared.
                conn.execSQL("DELETE from adesaoporvenda WHERE VendaId=?", new Object[]{String.valueOf(VendaID)});

                adpAdesoes = mostraAdesoes(VendasCadastro.this);

                lvAdesoes.setAdapter(adpAdesoes);

                llTipoAdesao.setVisibility(View.VISIBLE);

                llTipoPagamentoAdesao.setVisibility(View.GONE);

                TipoPagamentoAdesao = "";

                tvTipoAdesao.setText("");

                VerificaCampos();

            }
        });

        alert.setNegativeButton("Não", new DialogInterface.OnClickListener() {

            // "Não" does more than dismiss the dialog: it closes this screen and returns RESULT_OK
            // to the caller.
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

                Intent intent = new Intent();

                setResult(RESULT_OK, intent);

                finish();

            }
        });

        alert.show();

    }

    /**
     * Generates the registration output unless the registration still lacks data.
     */
    public void GerarEnviarCadastro(View v) {

        // Only PENDENTE blocks generation; every other non-null Status, ENVIADO included, goes on
        // to generate the registration.
        if (Status.equals("PENDENTE")) {

            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setMessage("ATENCAO, não foi possível gerar o arquivo de cadastro, cadastro faltando dados! ");

            alert.setNeutralButton("OK", null);

            alert.show();

        } else {

            GerarImpressaoCadastroAssociado();

        }

    }

}
