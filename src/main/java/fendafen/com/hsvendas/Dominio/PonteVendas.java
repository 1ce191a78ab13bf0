/*
 * Holds one sale as a flat mutable bean. It keeps the seller chain ids, the holder's personal and
 * contact data, a residential address (Res suffix) and a billing address (Cob suffix) built from
 * parallel fields, the plan, branch and transfer data, and the money values. Each field is read
 * and written through its own getter and setter pair, which copy the value in or out with no check
 * or conversion. Because the class is Serializable, a filled instance can be written out with Java
 * serialization and read back with the same values.
 */
package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

/**
 * Serialization works because every field is a String, an int or a Double, and each of these is
 * serializable itself. Adding a field of a non-serializable type would make writing an instance
 * fail with NotSerializableException.
 */
public class PonteVendas implements Serializable {

    /**
     * Numeric key, separate from the text VendaId; it reads 0 until setId is called.
     */
    private int id;
    /**
     * Text sale id, not linked to the int id, so each one must be set on its own.
     */
    private String VendaId;
    /**
     * Date and time are kept as text in separate fields; nothing here parses or checks their
     * format, so every caller that writes or reads them must agree on one.
     */
    private String DataVenda;
    private String HoraVenda;
    /**
     * Seller, supervisor and coordinator are held as text ids only; no names are stored for them.
     */
    private String VendedorId;
    private String SupervisorId;
    private String CoordenadorId;
    /**
     * Free-text status; no list of allowed values is checked, so any string, including empty or
     * null, is stored as given.
     */
    private String Status;
    private String Titular;
    /**
     * CPF and Identidade are text, which keeps leading zeros and any punctuation exactly as given;
     * a numeric type would drop leading zeros.
     */
    private String CPF;
    private String Identidade;
    private String Sexo;
    private String Apelido;
    /**
     * Naturaliade and NaturaliadeUF are independent text fields; the UF is not derived from the
     * other value.
     */
    private String Naturaliade;
    private String NaturaliadeUF;
    /**
     * Birth date as text, with no parsing or age check here.
     */
    private String DataNascimento;
    private String Profissao;
    private String Email;
    private String Celular;
    private String Telefone;
    /**
     * The Whats fields sit next to Celular and Telefone but are stored separately, so setting a
     * phone number does not change its Whats counterpart or the reverse.
     */
    private String CelularWhats;
    private String TelefoneWhats;
    /**
     * Start and end of the contact window, both text; nothing checks that the start comes before
     * the end, so 18:00 to 08:00 is stored as given.
     */
    private String HoraContatoInicial;
    private String HoraContatoFinal;
    /**
     * Religiao and EstadoCivil are each stored as a display text plus a separate id. Nothing keeps
     * a pair in step, so code that sets one half should set the other as well.
     */
    private String Religiao;
    private String ReligiaoId;
    private String EstadoCivil;
    private String EstadoCivilId;
    /**
     * Text rather than boolean, so any value, empty or null included, can be stored.
     */
    private String CasaPropria;
    /**
     * Residential address block. The Cob block below mirrors it field for field, so a change to
     * the shape of one block usually needs the same change in the other and in its getters and
     * setters.
     */
    private String EnderecoRes;
    private String NumeroRes;
    private String QuadraRes;
    private String LoteRes;
    private String BairroRes;
    private String BairroIdRes;
    /**
     * CEP kept as text so leading zeros survive; a code such as 01000000 stored as an int would
     * read back as 1000000.
     */
    private String CepRes;
    private String CidadeRes;
    private String CidadeIdRes;
    private String PontoReferenciaRes;
    private String UFRes;
    /**
     * Billing address block with the same fields as the residential one; nothing copies values
     * between the two, so a caller that wants both addresses equal must set both.
     */
    private String EnderecoCob;
    private String NumeroCob;
    private String QuadraCob;
    private String LoteCob;
    private String BairroCob;
    private String BairroIdCob;
    private String CepCob;
    private String CidadeCob;
    private String CidadeIdCob;
    private String PontoReferenciaCob;
    private String UFCob;
    /**
     * Plan id and display name sit side by side; setPlanoId neither looks up nor changes
     * PlanoNome.
     */
    private String PlanoId;
    private String PlanoNome;
    private String LocalDePagamento;
    /**
     * Same id and name pairing as the plan, here for the branch and, below, for the transfer
     * company.
     */
    private String FilialId;
    private String Filial;
    private String TipoVenda;
    private String EmpresaTransferenciaId;
    private String EmpresaTransferencia;
    /**
     * Funeral service city as an id and name pair, following the other lookups.
     */
    private String CidadeAtendimentoFunerarioId;
    private String CidadeAtendimentoFunerario;
    /**
     * Carencia is free text with no numeric meaning enforced here.
     */
    private String Carencia;
    /**
     * Money values are boxed Double, so each one is null until set, and unboxing a null one into a
     * double throws NullPointerException. Nothing here computes ValorTotal from the other two:
     * with ValorPlano 50.0 and ValorAdicionais 10.0, ValorTotal stays null and does not become
     * 60.0 unless a caller sets it.
     */
    private Double ValorPlano;
    private Double ValorAdicionais;
    private Double ValorTotal;
    /**
     * Primitive int, so it reads 0 until set; its setter accepts any int, including values outside
     * 1 to 31.
     */
    private int DiaRecebimento;
    /**
     * File name or path of the main photo, held as text only; no file is opened here.
     */
    private String ArquivoFotoPrincipal;
    /**
     * First payment date as text, not parsed or checked against DataVenda.
     */
    private String DataPrimeiraMensalidade;


    /**
     * Parameter order differs from field order: DiaRecebimento comes second, right after Id, and
     * the three Double values close the list. CidadeAtendimentoFunerarioId,
     * CidadeAtendimentoFunerario, Carencia, ArquivoFotoPrincipal and DataPrimeiraMensalidade have
     * no parameter here.
     */
    public PonteVendas(int Id,
                       int DiaRecebimento,
                       String VendaId,
                       String DataVenda,
                       String HoraVenda,
                       String VendedorId,
                       String SupervisorId,
                       String CoordenadorId,
                       String Status,
                       String Titular,
                       String CPF,
                       String Identidade,
                       String Sexo,
                       String Apelido,
                       String Naturaliade,
                       String NaturaliadeUF,
                       String DataNascimento,
                       String Profissao,
                       String Email,
                       String Celular,
                       String Telefone,
                       String CelularWhats,
                       String TelefoneWhats,
                       String HoraContatoInicial,
                       String HoraContatoFinal,
                       String Religiao,
                       String ReligiaoId,
                       String EstadoCivil,
                       String EstadoCivilId,
                       String CasaPropria,
                       String EnderecoRes,
                       String NumeroRes,
                       String QuadraRes,
                       String LoteRes,
                       String BairroRes,
                       String BairroIdRes,
                       String CepRes,
                       String CidadeRes,
                       String CidadeIdRes,
                       String PontoReferenciaRes,
                       String UFRes,
                       String EnderecoCob,
                       String NumeroCob,
                       String QuadraCob,
                       String LoteCob,
                       String BairroCob,
                       String BairroIdCob,
                       String CepCob,
                       String CidadeCob,
                       String CidadeIdCob,
                       String PontoReferenciaCob,
                       String UFCob,
                       String PlanoId,
                       String PlanoNome,
                       String LocalDePagamento,
                       String FilialId,
                       String Filial,
                       String TipoVenda,
                       String EmpresaTransferenciaId,
                       String EmpresaTransferencia,
                       Double ValorPlano,
                       Double ValorAdicionais,
                       Double ValorTotal
    ) {
    }

    public PonteVendas() {

        this.id = id;
        this.VendaId = VendaId;
        this.DataVenda = DataVenda;
        this.HoraVenda = HoraVenda;
        this.VendedorId = VendedorId;
        this.SupervisorId = SupervisorId;
        this.CoordenadorId = CoordenadorId;
        this.Status = Status;
        this.Titular = Titular;
        this.CPF = CPF;
        this.Identidade = Identidade;
        this.Sexo = Sexo;
        this.Apelido = Apelido;
        this.Naturaliade = Naturaliade;
        this.NaturaliadeUF = NaturaliadeUF;
        this.DataNascimento = DataNascimento;
        this.Profissao = Profissao;
        this.Email = Email;
        this.Celular = Celular;
        this.Telefone = Telefone;
        this.CelularWhats = CelularWhats;
        this.TelefoneWhats = TelefoneWhats;
        this.HoraContatoInicial = HoraContatoInicial;
        this.HoraContatoFinal = HoraContatoFinal;
        this.Religiao = Religiao;
        this.ReligiaoId = ReligiaoId;
        this.EstadoCivil = EstadoCivil;
        this.EstadoCivilId = EstadoCivilId;
        this.CasaPropria = CasaPropria;
        this.EnderecoRes = EnderecoRes;
        this.NumeroRes = NumeroRes;
        this.QuadraRes = QuadraRes;
        this.LoteRes = LoteRes;
        this.BairroRes = BairroRes;
        this.BairroIdRes = BairroIdRes;
        this.CepRes = CepRes;
        this.CidadeRes = CidadeRes;
        this.CidadeIdRes = CidadeIdRes;
        this.PontoReferenciaRes = PontoReferenciaRes;
        this.UFRes= PontoReferenciaRes;
        this.EnderecoCob = EnderecoCob;
        this.NumeroCob = NumeroCob;
        this.QuadraCob = QuadraCob;
        this.LoteCob = LoteCob;
        this.BairroCob = BairroCob;
        this.BairroIdCob = BairroIdCob;
        this.CepCob = CepCob;
        this.CidadeCob = CidadeCob;
        this.CidadeIdCob = CidadeIdCob;
        this.PontoReferenciaCob = PontoReferenciaCob;
        this.UFCob = PontoReferenciaCob;
        this.PlanoId = PlanoId;
        this.PlanoNome = PlanoNome;
        this.LocalDePagamento = LocalDePagamento;
        this.FilialId = FilialId;
        this.Filial = Filial;
        this.TipoVenda = TipoVenda;
        this.EmpresaTransferenciaId = EmpresaTransferenciaId;
        this.EmpresaTransferencia = EmpresaTransferencia;
        this.CidadeAtendimentoFunerarioId = CidadeAtendimentoFunerarioId;
        this.CidadeAtendimentoFunerario = CidadeAtendimentoFunerario;
        this.Carencia = Carencia;
        this.ValorPlano = ValorPlano;
        this.ValorAdicionais = ValorAdicionais;
        this.ValorTotal = ValorTotal;
        this.DiaRecebimento = DiaRecebimento;
        this.ArquivoFotoPrincipal = ArquivoFotoPrincipal;
        this.DataPrimeiraMensalidade = DataPrimeiraMensalidade;
    }


    /**
     * Returns the stored text unchanged, or null if never set.
     */
    public String getDataPrimeiraMensalidade() {
        return DataPrimeiraMensalidade;
    }

    public void setDataPrimeiraMensalidade(String dataPrimeiraMensalidade) {
        DataPrimeiraMensalidade = dataPrimeiraMensalidade;
    }

    /**
     * UFRes and UFCob each have their own setter; setting the residential UF leaves the billing UF
     * untouched.
     */
    public String getUFRes() {
        return UFRes;
    }

    public void setUFRes(String UFRes) {
        this.UFRes = UFRes;
    }

    public String getUFCob() {
        return UFCob;
    }

    public void setUFCob(String UFCob) {
        this.UFCob = UFCob;
    }

    /**
     * Returns only the stored name; it does not check that such a file exists.
     */
    public String getArquivoFotoPrincipal() {
        return ArquivoFotoPrincipal;
    }

    public void setArquivoFotoPrincipal(String arquivoFotoPrincipal) {
        ArquivoFotoPrincipal = arquivoFotoPrincipal;
    }

    /**
     * Returns the Whats number on its own, not falling back to Celular when it is null.
     */
    public String getCelularWhats() {
        return CelularWhats;
    }

    public void setCelularWhats(String celularWhats) {
        CelularWhats = celularWhats;
    }

    public String getTelefoneWhats() {
        return TelefoneWhats;
    }

    public void setTelefoneWhats(String telefoneWhats) {
        TelefoneWhats = telefoneWhats;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Stores the status string unchanged; callers compare the values themselves.
     */
    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Returns 0 for an instance whose id was never set, which cannot be told apart from a real id
     * of 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVendaId() {
        return VendaId;
    }

    public void setVendaId(String vendaId) {
        VendaId = vendaId;
    }

    public String getDataVenda() {
        return DataVenda;
    }

    public void setDataVenda(String dataVenda) {
        DataVenda = dataVenda;
    }

    public String getHoraVenda() {
        return HoraVenda;
    }

    public void setHoraVenda(String horaVenda) {
        HoraVenda = horaVenda;
    }

    public String getVendedorId() {
        return VendedorId;
    }

    public void setVendedorId(String vendedorId) {
        VendedorId = vendedorId;
    }

    public String getSupervisorId() {
        return SupervisorId;
    }

    public void setSupervisorId(String supervisorId) {
        SupervisorId = supervisorId;
    }

    public String getCoordenadorId() {
        return CoordenadorId;
    }

    public void setCoordenadorId(String coordenadorId) {
        CoordenadorId = coordenadorId;
    }

    public String getTitular() {
        return Titular;
    }

    public void setTitular(String titular) {
        Titular = titular;
    }

    /**
     * Returns the CPF exactly as stored, with no masking, formatting or digit check.
     */
    public String getCPF() {
        return CPF;
    }

    public void setCPF(String CPF) {
        this.CPF = CPF;
    }

    public String getIdentidade() {
        return Identidade;
    }

    public void setIdentidade(String identidade) {
        Identidade = identidade;
    }

    public String getSexo() {
        return Sexo;
    }

    public void setSexo(String sexo) {
        Sexo = sexo;
    }

    public String getApelido() {
        return Apelido;
    }

    public void setApelido(String apelido) {
        Apelido = apelido;
    }

    public String getNaturaliade() {
        return Naturaliade;
    }

    public void setNaturaliade(String naturaliade) {
        Naturaliade = naturaliade;
    }

    public String getNaturaliadeUF() {
        return NaturaliadeUF;
    }

    public void setNaturaliadeUF(String naturaliadeUF) {
        NaturaliadeUF = naturaliadeUF;
    }

    public String getDataNascimento() {
        return DataNascimento;
    }

    public void setDataNascimento(String dataNascimento) {
        DataNascimento = dataNascimento;
    }

    public String getProfissao() {
        return Profissao;
    }

    public void setProfissao(String profissao) {
        Profissao = profissao;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getTelefone() {
        return Telefone;
    }

    public void setTelefone(String telefone) {
        Telefone = telefone;
    }

    /**
     * The two contact window bounds are read separately; no method here combines them into a
     * range.
     */
    public String getHoraContatoInicial() {
        return HoraContatoInicial;
    }

    public void setHoraContatoInicial(String horaContatoInicial) {
        HoraContatoInicial = horaContatoInicial;
    }

    public String getHoraContatoFinal() {
        return HoraContatoFinal;
    }

    public void setHoraContatoFinal(String horaContatoFinal) {
        HoraContatoFinal = horaContatoFinal;
    }

    public String getReligiao() {
        return Religiao;
    }

    public void setReligiao(String religiao) {
        Religiao = religiao;
    }

    public String getReligiaoId() {
        return ReligiaoId;
    }

    public void setReligiaoId(String religiaoId) {
        ReligiaoId = religiaoId;
    }

    public String getEstadoCivil() {
        return EstadoCivil;
    }

    public void setEstadoCivil(String estadoCivil) {
        EstadoCivil = estadoCivil;
    }

    public String getEstadoCivilId() {
        return EstadoCivilId;
    }

    public void setEstadoCivilId(String estadoCivilId) {
        EstadoCivilId = estadoCivilId;
    }

    public String getCelular() {
        return Celular;
    }

    public void setCelular(String celular) {
        Celular = celular;
    }

    public String getCasaPropria() {
        return CasaPropria;
    }

    public void setCasaPropria(String casaPropria) {
        CasaPropria = casaPropria;
    }

    /**
     * Residential accessors copy the text in and out unchanged; the billing accessors further down
     * behave the same way.
     */
    public String getEnderecoRes() {
        return EnderecoRes;
    }

    public void setEnderecoRes(String enderecoRes) {
        EnderecoRes = enderecoRes;
    }

    public String getNumeroRes() {
        return NumeroRes;
    }

    public void setNumeroRes(String numeroRes) {
        NumeroRes = numeroRes;
    }

    public String getQuadraRes() {
        return QuadraRes;
    }

    public void setQuadraRes(String quadraRes) {
        QuadraRes = quadraRes;
    }

    public String getLoteRes() {
        return LoteRes;
    }

    public void setLoteRes(String loteRes) {
        LoteRes = loteRes;
    }

    public String getBairroRes() {
        return BairroRes;
    }

    public void setBairroRes(String bairroRes) {
        BairroRes = bairroRes;
    }

    public String getBairroIdRes() {
        return BairroIdRes;
    }

    public void setBairroIdRes(String bairroIdRes) {
        BairroIdRes = bairroIdRes;
    }

    public String getCidadeRes() {
        return CidadeRes;
    }

    public void setCidadeRes(String cidadeRes) {
        CidadeRes = cidadeRes;
    }

    public String getCidadeIdRes() {
        return CidadeIdRes;
    }

    public void setCidadeIdRes(String cidadeIdRes) {
        CidadeIdRes = cidadeIdRes;
    }

    public String getPontoReferenciaRes() {
        return PontoReferenciaRes;
    }

    public void setPontoReferenciaRes(String pontoReferenciaRes) {
        PontoReferenciaRes = pontoReferenciaRes;
    }

    /**
     * Billing address accessors, independent of the residential ones above.
     */
    public String getEnderecoCob() {
        return EnderecoCob;
    }

    public void setEnderecoCob(String enderecoCob) {
        EnderecoCob = enderecoCob;
    }

    public String getNumeroCob() {
        return NumeroCob;
    }

    public void setNumeroCob(String numeroCob) {
        NumeroCob = numeroCob;
    }

    public String getQuadraCob() {
        return QuadraCob;
    }

    public void setQuadraCob(String quadraCob) {
        QuadraCob = quadraCob;
    }

    public String getLoteCob() {
        return LoteCob;
    }

    public void setLoteCob(String loteCob) {
        LoteCob = loteCob;
    }

    public String getBairroCob() {
        return BairroCob;
    }

    public void setBairroCob(String bairroCob) {
        BairroCob = bairroCob;
    }

    public String getBairroIdCob() {
        return BairroIdCob;
    }

    public void setBairroIdCob(String bairroIdCob) {
        BairroIdCob = bairroIdCob;
    }

    public String getCidadeCob() {
        return CidadeCob;
    }

    public void setCidadeCob(String cidadeCob) {
        CidadeCob = cidadeCob;
    }

    public String getCidadeIdCob() {
        return CidadeIdCob;
    }

    public void setCidadeIdCob(String cidadeIdCob) {
        CidadeIdCob = cidadeIdCob;
    }

    public String getPontoReferenciaCob() {
        return PontoReferenciaCob;
    }

    public void setPontoReferenciaCob(String pontoReferenciaCob) {
        PontoReferenciaCob = pontoReferenciaCob;
    }

    /**
     * The CEP accessors sit apart from the other address accessors but work the same way, copying
     * the text unchanged.
     */
    public String getCepRes() {
        return CepRes;
    }

    public void setCepRes(String cepRes) {
        CepRes = cepRes;
    }

    public String getCepCob() {
        return CepCob;
    }

    public void setCepCob(String cepCob) {
        CepCob = cepCob;
    }

    /**
     * Returns 0 when the day was never set.
     */
    public int getDiaRecebimento() {
        return DiaRecebimento;
    }

    /**
     * Accepts any int, so 0, 32 or a negative day is stored without complaint.
     */
    public void setDiaRecebimento(int diaRecebimento) {
        DiaRecebimento = diaRecebimento;
    }

    public String getPlanoId() {
        return PlanoId;
    }

    public void setPlanoId(String planoId) {
        PlanoId = planoId;
    }

    public String getPlanoNome() {
        return PlanoNome;
    }

    public void setPlanoNome(String planoNome) {
        PlanoNome = planoNome;
    }

    public String getLocalDePagamento() {
        return LocalDePagamento;
    }

    public void setLocalDePagamento(String localDePagamento) {
        LocalDePagamento = localDePagamento;
    }

    public String getFilialId() {
        return FilialId;
    }

    public void setFilialId(String filialId) {
        FilialId = filialId;
    }

    public String getFilial() {
        return Filial;
    }

    public void setFilial(String filial) {
        Filial = filial;
    }

    public String getTipoVenda() {
        return TipoVenda;
    }

    public void setTipoVenda(String tipoVenda) {
        TipoVenda = tipoVenda;
    }


    /**
     * Transfer company id and name are separate; setting one leaves the other as it was.
     */
    public String getEmpresaTransferenciaId() {
        return EmpresaTransferenciaId;
    }

    public void setEmpresaTransferenciaId(String empresaTransferenciaId) {
        EmpresaTransferenciaId = empresaTransferenciaId;
    }

    public String getEmpresaTransferencia() {
        return EmpresaTransferencia;
    }

    public void setEmpresaTransferencia(String empresaTransferencia) {
        EmpresaTransferencia = empresaTransferencia;
    }

    public String getCidadeAtendimentoFunerarioId() {
        return CidadeAtendimentoFunerarioId;
    }

    public void setCidadeAtendimentoFunerarioId(String cidadeAtendimentoFunerarioId) {
        CidadeAtendimentoFunerarioId = cidadeAtendimentoFunerarioId;
    }

    public String getCidadeAtendimentoFunerario() {
        return CidadeAtendimentoFunerario;
    }

    public void setCidadeAtendimentoFunerario(String cidadeAtendimentoFunerario) {
        CidadeAtendimentoFunerario = cidadeAtendimentoFunerario;
    }

    public String getCarencia() {
        return Carencia;
    }

    public void setCarencia(String carencia) {
        Carencia = carencia;
    }

    /**
     * May return null; assign the result to Double rather than double unless the value is known to
     * be set.
     */
    public Double getValorPlano() {
        return ValorPlano;
    }

    /**
     * Accepts null, which later reads back as null from the getter.
     */
    public void setValorPlano(Double valorPlano) {
        ValorPlano = valorPlano;
    }

    public Double getValorAdicionais() {
        return ValorAdicionais;
    }

    public void setValorAdicionais(Double valorAdicionais) {
        ValorAdicionais = valorAdicionais;
    }

    /**
     * Returns the stored total rather than ValorPlano plus ValorAdicionais; with 50.0 and 10.0 set
     * but no total, this still returns null.
     */
    public Double getValorTotal() {
        return ValorTotal;
    }

    /**
     * Stores the given total as is, even if it differs from the sum of the other two values.
     */
    public void setValorTotal(Double valorTotal) {
        ValorTotal = valorTotal;
    }

}
