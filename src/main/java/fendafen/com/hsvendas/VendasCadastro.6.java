package fendafen.com.hsvendas;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.fragment.app.FragmentActivity;
import fendafen.com.hsvendas.Utilitarios.ValidaCPF;
import fendafen.com.hsvendas.Utilitarios.ValidaData;

import info.hoang8f.android.segmented.SegmentedGroup;
import java.io.File;

/**
 * Sales registration screen. It holds the form fields and the local database connection used to
 * check whether a sale is complete.
 */
public class VendasCadastro extends FragmentActivity implements AdapterView.OnItemClickListener {
    private SQLiteDatabase conn;

    TextView tvCidadeCob,tvBairroCob,tvBairroRes,tvCidadeRes,tvPosicaoGps,tvCidadePrestacaoServico,tvNomePlano,tvRegional;

    Spinner spnLocalVenda,spnFamilia,spnSexoTitular,spnEscolaridade,spnReligiao,spnMotivoTransferencia;

    EditText edtCpf,edtRG,edtTitular,edtDataNascimento,edtNaturalidade,edtTaxasTransferidas,edtValorOutraEmpresa,edtIdadeTitular,edtEnderecoCob,edtNaturalidadeUF;

    EditText edtEstadoCivil,edtProfissao,edtTelefone,edtEmail,edtCelular,edtFiliacaoMae,edtFiliacaoPai,edtHorarioInicial,edtHorarioFinal,edtApelido;

    EditText edtEnderecoRes,edtUFCob,edtDiaCobranca,edtDataPrimeiraMensalidade,edtLocalPagamento,edtDataCarencia;

    LinearLayout llBairroCobranca,llCidadeCobranca,llBairroResid2,llCidadeResid2,llCidadePestacaoServico,llAssinatura;

    ToggleButton tbMesmoEndereco,tbAlfabetizado;
    RadioButton rbVenda,rbTransferencia;

    String VendaID,TipodeConexao,Tipo,TipoPagamentoAdesao,ArquivoFotoPrincipal,TemMaiorDeIdade;
    /**
     * Root folder for files this screen reads. The signature check below looks for CaminhoSD +
     * "Assinaturas/<VendaID>_ASSINATURA.png".
     */
    String CaminhoSD = Environment
            .getExternalStorageDirectory()
            + File.separator + "HsVendas/";

    ValidaData validaData = new ValidaData();

    LinearLayout llEmpresaTranferencia,llTipoVenda;

    SegmentedGroup sgTipo;

    /**
     * IdadeMaxima starts at 0, so any positive IdadeTitular fails the plan age check until
     * IdadeMaxima is given another value.
     */
    int QuantidadeDependentes=0,QuantidadeFotos=0,IdadeTitular=0,IdadeMaxima = 0;

    String FotoCadastro = "NAO",DocumentoPendente="NAO",PermiteSoMenorIdade="NAO",ErroCadastro="";
    ImageView ivGPS,ivStatusTitular,ivStatusEndereco,ivStatusPlanos,ivStatusFotos,ivStatusAdesao,ivStatusDependentes;

    Double Longitude;

    //Valida o formulario, marca os campos e os icones de status; retorna "LIBERADO" ou "PENDENTE"
    public String VerificaCampos(){
        System.out.println("Retorno Verifica campos 1");

        // The error list is rebuilt on every call, so it only describes problems found in this
        // pass.
        ErroCadastro="";

        // Each section status drives its own status icon at the end. StatusCadastro is the overall
        // result: any failing required check also sets it to PENDENTE.
        String StatusCliente="LIBERADO",StatusDependentes="LIBERADO",StatusEndereco="LIBERADO",StatusPlanos="LIBERADO",StatusCadastro="LIBERADO";

        //Tipo de Venda
        sgTipo.setBackgroundResource(R.drawable.borda_edittext);
        // Tipo is only assigned when one of the two buttons is checked. The null-safe checks
        // further down rely on this.
        if(rbVenda.isChecked()) {
           Tipo ="VENDA";
        }
        else{
            if(rbTransferencia.isChecked()) {
                Tipo ="TRANSFERENCIA";
            }
            else
            {
                sgTipo.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                Toast.makeText(this, "Selecione um tipo de venda", Toast.LENGTH_SHORT).show();
                ErroCadastro=ErroCadastro+"Não foi selecionado o tipo(Venda ou Transferência \n";
                StatusPlanos="PENDENTE";
                StatusCadastro="PENDENTE";
            }
        }

        System.out.println("Retorno Verifica campos 1");
        //CPF
        if(edtCpf.getText().toString().isEmpty()){
            edtCpf.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi informado o CPF do titular \n";
            StatusCliente="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else{
            edtCpf.setBackgroundResource(R.drawable.borda_edittext);
        }
        if (edtTitular.getText().toString().trim().equalsIgnoreCase("")){
            edtTitular.setError("O nome do Titular não pode ser nulo");
            edtTitular.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi informado o nome do Titular \n";
            edtTitular.requestFocus();
            StatusCliente="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else{
            edtTitular.setBackgroundResource(R.drawable.borda_edittext);
            edtTitular.setError(null);
        }
        // This check runs after the empty-CPF check and sets the border again, so an empty CPF
        // ends up with this check's error text as well.
        if(ValidaCPF.isCPF(edtCpf.getText().toString())== false){
            edtCpf.setError("O CPF não está correto");
            edtCpf.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            edtCpf.requestFocus();
            ErroCadastro=ErroCadastro+"O Número do CPF do titular não está correto \n";
            StatusCliente="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else{
            edtCpf.setBackgroundResource(R.drawable.borda_edittext);
            edtCpf.setError(null);
        }
        if (edtDataNascimento.getText().toString().isEmpty()){
            edtDataNascimento.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi informado a data de nascimento do titular\n";
            StatusCadastro="PENDENTE";
            StatusCliente="PENDENTE";

        }
        else {
            edtDataNascimento.setBackgroundResource(R.drawable.borda_edittext);
        }

        if (edtCelular.getText().toString().isEmpty()){
            edtCelular.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi informado o nr do celular do titular \n";
            StatusCadastro="PENDENTE";
            StatusCliente="PENDENTE";
        }
        else {
            edtCelular.setBackgroundResource(R.drawable.borda_edittext);
        }

        // A non-empty number shorter than 15 characters counts as incomplete. It is marked red
        // even though the empty check above just set the normal border.
        if (edtCelular.getText().toString().isEmpty() == false && edtCelular.length()<15 ) {
            edtCelular.setBackgroundResource(R.drawable.borda_edittext);
            edtCelular.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"O número do celular não esta completo \n";
            StatusCadastro="PENDENTE";
            StatusCliente="PENDENTE";
        }

        //Sexo
        if(spnSexoTitular.getSelectedItem().toString().equals("SELECIONE")){
            spnSexoTitular.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi selecionado o Gênero do titular \n";
            StatusCliente="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else{
            spnSexoTitular.setBackgroundResource(R.drawable.borda_edittext);
        }
        ///////////////////Endereco residencial
        if(tbMesmoEndereco.isChecked()){

        }
        else
        {
            //Endereço Residencial
            if(edtEnderecoRes.getText().toString().isEmpty()){
              edtEnderecoRes.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                ErroCadastro=ErroCadastro+"Não foi informado o Endereco Residencial \n";
                StatusEndereco="PENDENTE";
                StatusCadastro="PENDENTE";
            }
            else
            {
                edtEnderecoRes.setBackgroundResource(R.drawable.borda_edittext);
            }
            if(tvBairroRes.getText().toString().isEmpty()){
                llBairroResid2.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                ErroCadastro=ErroCadastro+"Não foi informado o Bairro Residencia \n";
                StatusEndereco="PENDENTE";
                StatusCadastro="PENDENTE";
            }
            else
            {
                llBairroResid2.setBackgroundResource(R.drawable.borda_edittext);
            }
            //Cidade Residencial
            if(tvCidadeRes.getText().toString().isEmpty()){
                llCidadeResid2.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                ErroCadastro=ErroCadastro+"Não foi informado a Cidade Residencial \n";
                StatusEndereco="PENDENTE";
                StatusCadastro="PENDENTE";
            }
            else
            {
                llCidadeResid2.setBackgroundResource(R.drawable.borda_edittext);
            }
        }

        //Endereço Cobranca
        if(edtEnderecoCob.getText().toString().isEmpty()){
            edtEnderecoCob.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi informado o Endereço de Cobrança \n";
            StatusEndereco="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else
        {
            edtEnderecoCob.setBackgroundResource(R.drawable.borda_edittext);
        }

        //Bairro Cobranca
        if(tvBairroCob.getText().toString().isEmpty()){
            llBairroCobranca.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi informado o Bairro de Cobrança \n";
            StatusEndereco="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else
        {
            llBairroCobranca.setBackgroundResource(R.drawable.borda_edittext);
        }
        //Cidade Cobranca
        if(tvCidadeCob.getText().toString().isEmpty()){
            llCidadeCobranca.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi informado a Cidade de Cobrança \n";
            StatusEndereco="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else
        {
            llCidadeCobranca.setBackgroundResource(R.drawable.borda_edittext);
        }
        //UF Cobranca
        if (edtUFCob.getText().toString().trim().equalsIgnoreCase("")){
            edtUFCob.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi informado o Estado de Cobrança \n";
            edtUFCob.requestFocus();
            StatusEndereco="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else{
            edtUFCob.setBackgroundResource(R.drawable.borda_edittext);
            edtUFCob.setError(null);
        }

        //Dia Cobranca
        if(edtDiaCobranca.getText().toString().isEmpty()){
            edtDiaCobranca.setError("O dia base não pode ser nulo");
            edtDiaCobranca.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi informado o Dia de Cobrança \n";
            StatusPlanos="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else{
            // A literal "0" is rejected separately here so that it gets its own message.
            if(edtDiaCobranca.getText().toString().equals("0"))
            {
                edtDiaCobranca.setError("O dia base não pode ser 0");
                edtDiaCobranca.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                ErroCadastro=ErroCadastro+"O Dia de Cobrança tem que ser entre 1 a 30 \n";
                StatusPlanos="PENDENTE";
                StatusCadastro="PENDENTE";
            }
            else{
                // Integer.parseInt throws on text that is not a number, so this field must only
                // hold digits. Values of 31 or more are rejected.
                if(Integer.parseInt(edtDiaCobranca.getText().toString())<31)
                {
                    edtDiaCobranca.setBackgroundResource(R.drawable.borda_edittext);
                }
                else
                {
                    edtDiaCobranca.setError("O dia base não pode ser maior que 30");
                    edtDiaCobranca.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                    edtDiaCobranca.requestFocus();
                    ErroCadastro=ErroCadastro+"O Dia de Cobrança tem que ser entre  1 a 30 \n";
                    StatusPlanos="PENDENTE";
                    StatusCadastro="PENDENTE";
                }
            }
        }
        System.out.println("Retorno Verifica campos 2");
        //Planos
        System.out.println("Retorno Resultado Idade"+IdadeTitular+" -  "+IdadeMaxima);
        if (tvNomePlano.getText().toString().trim().equalsIgnoreCase("")){
            tvNomePlano.setError("O Plano não pode ser nulo");
            tvNomePlano.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi informado o Plano \n";
            StatusPlanos="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else {
            // Background 0 removes the border drawable entirely instead of using the normal
            // border.
            tvNomePlano.setBackgroundResource(0);
            tvNomePlano.setError(null);

            // The age limit is only checked once a plan name is present. For example, with
            // IdadeTitular 70 and IdadeMaxima 65 the titular section becomes pending.
            if(IdadeTitular>IdadeMaxima){
                System.out.println("Resultado Idade e maxima"+IdadeTitular+" -  "+IdadeMaxima);
                edtIdadeTitular.setError("A Idade do titular não permitida para o plano");
                edtIdadeTitular.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                edtIdadeTitular.requestFocus();
                ErroCadastro=ErroCadastro+"A Idade do titular e maior que a permitida para o plano \n";
                StatusCliente="PENDENTE";
                StatusCadastro="PENDENTE";
            }
            else{
                edtIdadeTitular.setBackgroundResource(R.drawable.borda_edittext);
                edtIdadeTitular.setError(null);
            }


        }
        if (tvRegional.getText().toString().isEmpty()){
            tvRegional.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi selecionado a Regional \n";
            StatusPlanos="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else {
            tvRegional.setBackgroundResource(R.drawable.borda_edittext);
        }

        if (edtLocalPagamento.getText().toString().isEmpty()){
            edtLocalPagamento.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi selecionado o Local de Pagamento \n";
            StatusPlanos="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else {
            edtLocalPagamento.setBackgroundResource(R.drawable.borda_edittext);
        }
        //Local da Venda
        if (spnLocalVenda.getSelectedItem().toString().equals("SELECIONE")){
        spnLocalVenda.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi selecionado o Local da Venda \n";
            StatusPlanos="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else {
            spnLocalVenda.setBackgroundResource(R.drawable.borda_edittext);
        }

        // cidade da prestacao de servicos
        if (tvCidadePrestacaoServico.getText().toString().isEmpty()){
            llCidadePestacaoServico.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi selecionado a Cidade de pestação do serviços \n";
            StatusPlanos="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else {
            llCidadePestacaoServico.setBackgroundResource(R.drawable.borda_edittext);
        }

        if (edtDataPrimeiraMensalidade.getText().toString().isEmpty()){
            edtDataPrimeiraMensalidade.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi selecionado a Data da Primeira Mensalidade \n";
            StatusPlanos="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else {
            edtDataPrimeiraMensalidade.setBackgroundResource(R.drawable.borda_edittext);
        }

        // This covers both a Tipo never set and an empty one, and marks the type row instead of
        // the segmented group.
        if (Tipo == null || Tipo.isEmpty()){
            llTipoVenda.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi selecionado o tipo (Venda ou Transferencia) \n";
            StatusPlanos="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else {
            llTipoVenda.setBackgroundResource(0);
        }

        // TipodeConexao must be non-null before this runs. The family spinner is only required for
        // the GOLDSYSTEM connection type.
        if(TipodeConexao.equals("GOLDSYSTEM")){
            // Familia
            if (spnFamilia.getSelectedItem().toString().equals("SELECIONE")){
                spnFamilia.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                ErroCadastro=ErroCadastro+"Não foi selecionado a Família\n";
                StatusPlanos="PENDENTE";
                StatusCadastro="PENDENTE";
            }
            else {
                spnFamilia.setBackgroundResource(R.drawable.borda_edittext);
            }
        }
        System.out.println("Retorno Verifica campos 3");
        //Transferencia
        if("TRANSFERENCIA".equals(Tipo)){
            //Taxas Transferidas
            if (edtTaxasTransferidas.getText().toString().isEmpty()){
                llEmpresaTranferencia.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                ErroCadastro=ErroCadastro+"Não foi infomrado a quantidade de taxas transferidas\n";
                StatusPlanos="PENDENTE";
                StatusCadastro="PENDENTE";
            }
            else {
                llEmpresaTranferencia.setBackgroundResource(R.drawable.borda_edittext);
            }
            //Valor Outra Empresa
            if (edtValorOutraEmpresa.getText().toString().isEmpty()){
                llEmpresaTranferencia.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                ErroCadastro=ErroCadastro+"Não foi informado a Valor da taxas transferida\n";
                StatusPlanos="PENDENTE";
                StatusCadastro="PENDENTE";
            }
            else {
                llEmpresaTranferencia.setBackgroundResource(R.drawable.borda_edittext);
            }
            //Motivo Transferencia
           if (spnMotivoTransferencia.getSelectedItem().toString().equals("SELECIONE")){
                llEmpresaTranferencia.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                ErroCadastro=ErroCadastro+"Não foi Selecionado o motivo da transferencia\n";
                StatusPlanos="PENDENTE";
                StatusCadastro="PENDENTE";
            }
            else {
                llEmpresaTranferencia.setBackgroundResource(R.drawable.borda_edittext);
            }
        }

        //////////////////campos não obrigatorios
        // Apelido
        if (edtApelido.getText().toString().isEmpty()){
            edtApelido.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtApelido.setBackgroundResource(R.drawable.borda_edittext);
        }
        // RG
        if (edtRG.getText().toString().isEmpty()){
            edtRG.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtRG.setBackgroundResource(R.drawable.borda_edittext);
        }

        //Naturalidade
        if (edtNaturalidade.getText().toString().isEmpty()){
            edtNaturalidade.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtNaturalidade.setBackgroundResource(R.drawable.borda_edittext);
        }
        //Naturalidade UF
        if (edtNaturalidadeUF.getText().toString().isEmpty()){
            edtNaturalidadeUF.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtNaturalidadeUF.setBackgroundResource(R.drawable.borda_edittext);
        }
        //Profissao
        if (edtProfissao.getText().toString().isEmpty()){
            edtProfissao.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtProfissao.setBackgroundResource(R.drawable.borda_edittext);
        }
        //FiliacaoMae
        if (edtFiliacaoMae.getText().toString().isEmpty()){
            edtFiliacaoMae.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtFiliacaoMae.setBackgroundResource(R.drawable.borda_edittext);
        }
        //FiliacaoPai
        if (edtFiliacaoPai.getText().toString().isEmpty()){
            edtFiliacaoPai.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtFiliacaoPai.setBackgroundResource(R.drawable.borda_edittext);
        }
        //Horario Inicial
        if (edtHorarioInicial.getText().toString().isEmpty()){
            edtHorarioInicial.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtHorarioInicial.setBackgroundResource(R.drawable.borda_edittext);
        }
        //Horario Final
        if (edtHorarioFinal.getText().toString().isEmpty()){
            edtHorarioFinal.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtHorarioFinal.setBackgroundResource(R.drawable.borda_edittext);
        }
        //Telefone
        if (edtTelefone.getText().toString().isEmpty()){
            edtTelefone.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtTelefone.setBackgroundResource(R.drawable.borda_edittext);
        }
        //Estado Civil
        if (edtEstadoCivil.getText().toString().isEmpty()){
            edtEstadoCivil.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtEstadoCivil.setBackgroundResource(R.drawable.borda_edittext);
        }
        System.out.println("Retorno Verifica campos 4");
        //Email
        if (edtEmail.getText().toString().isEmpty()){
            edtEmail.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            // Email is optional, but a non-empty address that fails validation does make the
            // titular section pending.
            if(isValidEmail(edtEmail.getText().toString())) {
                edtEmail.setBackgroundResource(R.drawable.borda_edittext);
                edtEmail.setError(null);
            }
            else {
                edtEmail.setError("O Email não e válido");
                edtEmail.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                StatusCliente="PENDENTE";
                StatusCadastro="PENDENTE";
            }
        }
        //Religiao
        if (spnReligiao.getSelectedItem().toString().equals("SELECIONE")){
            spnReligiao.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            spnReligiao.setBackgroundResource(R.drawable.borda_edittext);
        }
        //Escolaridade
        if (spnEscolaridade.getSelectedItem().toString().equals("SELECIONE")){
            spnEscolaridade.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            spnEscolaridade.setBackgroundResource(R.drawable.borda_edittext);
        }

        // This runs after the empty-date check and resets the same field's border, so its result
        // decides how the birth date is shown.
        String ValidaDatas =validaData.ValidaData(edtDataNascimento.getText().toString());

        System.out.println("Retorno Verifica campos 5");

        if (ValidaDatas.equals("ERRO")){
            edtDataNascimento.setError("A Data de Nascimento não e válida");
            edtDataNascimento.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            edtDataNascimento.requestFocus();
            ErroCadastro=ErroCadastro+"A Data de nascimento do titular não esta correta\n";
            StatusCliente="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else {
            edtDataNascimento.setBackgroundResource(R.drawable.borda_edittext);
            edtDataNascimento.setError(null);
        }

        // An invalid grace date only marks the plans section pending. No text is added to
        // ErroCadastro for it.
        String ValidaCarencia =validaData.ValidaData(edtDataCarencia.getText().toString());

        if (ValidaCarencia.equals("ERRO")){
            edtDataCarencia.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            edtDataCarencia.requestFocus();
            StatusPlanos="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else {
            edtDataCarencia.setBackgroundResource(R.drawable.borda_edittext);
            edtDataCarencia.setError(null);
        }
        //Assinatura
        if(tbAlfabetizado.isChecked()){
            // For example, with VendaID "12" this looks for CaminhoSD +
            // "Assinaturas/12_ASSINATURA.png".
            File fileAssinatura = new File(CaminhoSD + "Assinaturas/" + VendaID+ "_ASSINATURA.png");
            if (fileAssinatura.exists()) {
                llAssinatura.setBackgroundResource(R.drawable.borda_edittext);
            } else {
                llAssinatura.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                ErroCadastro=ErroCadastro + "Não foi encontrado a assinatura do titular\n";
                StatusPlanos="PENDENTE";
                StatusCadastro="PENDENTE";
            }
        }
        else
        {
            llAssinatura.setBackgroundResource(R.drawable.borda_edittext);
        }

        //Posição GPS
        if(Longitude == 0){
            ivGPS.setBackgroundResource(R.drawable.location_off);
            Animation animation = new AlphaAnimation((float) 0, 5); // Pisca o icone do GPS
            animation.setDuration(250);
            animation.setStartOffset(80);
            animation.setRepeatMode(Animation.REVERSE);
            // The icon keeps blinking until a later call finds a position and clears the animation
            // in the else branch.
            animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
            ivGPS.startAnimation(animation);
            tvPosicaoGps.setText("<== POSIÇÃO GPS NÃO COLETADA");
            ErroCadastro=ErroCadastro + "Não foi coletado a Posição GPS\n";
            StatusCadastro="PENDENTE";
            StatusEndereco="PENDENTE";
        }
        else{
            ivGPS.setBackgroundResource(R.drawable.localizacaoon);
            ivGPS.clearAnimation();
            tvPosicaoGps.setText("<== POSIÇÃO GPS OK");
        }

        System.out.println("Retorno Verifica campos 6");

        //FOTOS
        FotoCadastro="NAO";
        DocumentoPendente="NAO";
        QuantidadeFotos=0;

        // VendaID is passed as a bound parameter instead of being concatenated into the SQL.
        String SqlFotos = "SELECT * FROM fotosporvenda WHERE VendaId=?";
        Cursor cursor = conn.rawQuery(SqlFotos, new String[]{String.valueOf(VendaID)});
        // With no rows the loop is skipped and QuantidadeFotos stays 0.
        if(cursor.getCount()>0)
        {
            cursor.moveToFirst();
            do{
                // Any row flagged Principal = "SIM" marks the main photo as present. If several
                // rows are flagged, the file name from the last one is kept.
                if(cursor.getString(cursor.getColumnIndex("Principal")).equals("SIM"))
                {
                    FotoCadastro="SIM";
                    ArquivoFotoPrincipal =cursor.getString(cursor.getColumnIndex("Arquivo"));
                }
                // A row whose CaminhoArquivo is "SEM FOTO" is a document slot without a picture,
                // so the whole photo section stays pending.
                if(cursor.getString(cursor.getColumnIndex("CaminhoArquivo")).equals("SEM FOTO")){
                    DocumentoPendente="SIM";
                }
                QuantidadeFotos=QuantidadeFotos+1;
            }while(cursor.moveToNext());
        }
        System.out.println("Retorno Verifica campos 7");
        // Photos are only OK when at least one row exists, one of them is the main photo, and no
        // slot is "SEM FOTO". For example, 3 rows with 1 main photo and no empty slot gives
        // statusok.
        if(QuantidadeFotos==0){
            ivStatusFotos.setBackgroundResource(R.drawable.statuspendente);
            ErroCadastro=ErroCadastro + "Não foi encontrato foto principal \n";
            StatusCadastro="PENDENTE";
        }
        else{
            if(FotoCadastro.equals("NAO") || DocumentoPendente.equals("SIM")){
                ivStatusFotos.setBackgroundResource(R.drawable.statuspendente);
                ErroCadastro=ErroCadastro + "Não foi encontrato foto obrigatorias \n";
                StatusCadastro="PENDENTE";
            }
            else{
                ivStatusFotos.setBackgroundResource(R.drawable.statusok);
            }
        }

        // TipoPagamentoAdesao must be non-null here. An empty value leaves the adhesion section
        // pending.
        if(TipoPagamentoAdesao.equals("")){
            ivStatusAdesao.setBackgroundResource(R.drawable.statuspendente);
            StatusCadastro="PENDENTE";
        }
        else{
            ivStatusAdesao.setBackgroundResource(R.drawable.statusok);
        }
        System.out.println("Retorno Verifica campos 7 - 1");

        // The adult-dependent scan only runs when PermiteSoMenorIdade is "NAO".
        if(PermiteSoMenorIdade.equals("NAO")){
            TemMaiorDeIdade="NAO";
            // Only rows of type DEPENDENTE are counted.
            String SqlDependentes = "SELECT Idade FROM dependentes WHERE VendaId=? and Tipo = 'DEPENDENTE'";
            Cursor cursorDepedentes = conn.rawQuery(SqlDependentes, new String[]{String.valueOf(VendaID)});
            System.out.println("Retorno Verifica campos 8 1 SELECT * FROM dependentes WHERE VendaId='"+VendaID+"'");
            if(cursorDepedentes.getCount()>0)
            {
                QuantidadeDependentes=cursorDepedentes.getCount();
                cursorDepedentes.moveToFirst();
                System.out.println("Retorno Verifica campos 8 - 2");
                do{

                    System.out.println("Retorno Menor idade 11 "+TemMaiorDeIdade+" "+cursorDepedentes.getString(0));
                    // Idade is read as text and parsed, so a stored value that is not numeric
                    // throws here. An age of 18 or more sets TemMaiorDeIdade to "SIM".
                    if(Integer.parseInt(cursorDepedentes.getString(0))>=18)
                    {
                        TemMaiorDeIdade = "SIM";
                        System.out.println("Retorno Menor idade 222 "+TemMaiorDeIdade);
                    }
                }while(cursorDepedentes.moveToNext());
            }
        }

        System.out.println("Retorno Verifica campos 8");

        // Having no dependents leaves both the dependents section and the overall registration
        // pending.
        if(QuantidadeDependentes == 0){
            ivStatusDependentes.setBackgroundResource(R.drawable.statuspendente);
            StatusDependentes="PENDENTE";
            StatusCadastro="PENDENTE";

        }

        //Status Cliente
        if(StatusCliente.equals("PENDENTE")){
            ivStatusTitular.setBackgroundResource(R.drawable.statuspendente);
        }
        else{
            ivStatusTitular.setBackgroundResource(R.drawable.statusok);
        }

        //Status endereço
        if(StatusEndereco.equals("PENDENTE")){
            ivStatusEndereco.setBackgroundResource(R.drawable.statuspendente);
        }
        else{
            ivStatusEndereco.setBackgroundResource(R.drawable.statusok);
        }
        //Status Planos
        if(StatusPlanos.equals("PENDENTE")){
            ivStatusPlanos.setBackgroundResource(R.drawable.statuspendente);
        }
        else{
            ivStatusPlanos.setBackgroundResource(R.drawable.statusok);
        }
        //Status Dependentes
        if(StatusDependentes.equals("PENDENTE")){
            ivStatusDependentes.setBackgroundResource(R.drawable.statuspendente);
        }
        else{
            ivStatusDependentes.setBackgroundResource(R.drawable.statusok);
        }
        // Returns "LIBERADO" only when no required check marked the registration as pending.
        return StatusCadastro;
    }
}
