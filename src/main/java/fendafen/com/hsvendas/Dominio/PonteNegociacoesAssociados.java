/*
 * Carries one associate's negotiation record. It holds client and enrollment ids, personal and
 * contact data, and a home address split into street, number, block, lot, neighbourhood, postal
 * code and city, with id strings for neighbourhood and city. It also holds plan and branch, three
 * money amounts and a collection day. The 31-argument constructor fills every field except
 * Dependentes, which is set only through setDependentes; the empty constructor leaves everything
 * to the setters. No method computes or checks anything, so ValorTotal is stored exactly as given
 * and is never derived from ValorPlano and ValorAdicionais. For example, 50.0 and 10.0 can sit
 * beside any total the caller passes.
 */
package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

public class PonteNegociacoesAssociados implements Serializable {

    /**
     * Numeric key; it reads 0 on an object built with the empty constructor until setId is called.
     */
    private int id;
    private String ClienteId;
    private String MatriculaId;
    private String Situacao;
    private String VendedorId;
    private String Cliente;
    private String CPF;
    private String Identidade;
    private String DataNascimento;
    private String Email;
    private String Celular;
    private String Telefone;
    private String CasaPropria;
    /**
     * The residential address parts are separate strings, and BairroIdRes and CidadeIdRes are not
     * kept in step with BairroRes and CidadeRes by any code here.
     */
    private String  EnderecoRes;
    private String  NumeroRes;
    private String QuadraRes;
    private String LoteRes;
    private String BairroRes;
    private String BairroIdRes;
    private String CepRes;
    private String CidadeRes;
    private String CidadeIdRes;
    private String PontoReferenciaRes;
    private String PlanoId;
    private String  PlanoNome;
    private String FilialId;
    private String  Filial;
    /**
     * The three amounts are boxed Double and stay null until set. Unboxing getValorPlano() or its
     * siblings into a double on such an object throws NullPointerException.
     */
    private Double  ValorPlano;
    private Double ValorAdicionais;
    private Double ValorTotal;
    /**
     * Primitive int, so an unset collection day reads 0, which cannot be told apart from an
     * explicit 0.
     */
    private int DiaRecebimento;
    /**
     * Dependents are held as one String, not a list; any structure inside it is defined by the
     * code that writes and reads it.
     */
    private String Dependentes;

    /**
     * Takes diarecebimento as the second argument, even though its field is declared near the end.
     * The 26 String parameters can be swapped without a compile error. Values are stored as
     * passed, including null Doubles.
     */
    public PonteNegociacoesAssociados(int id,int diarecebimento,String clienteid,String matriculaid,String situacao,String vendedorid,String cliente,String cpf,String identidade,String datanascimento, String email,String celular,String telefone,String casapropria,String enderecores, String numeroress,String quadrares,String lotres,String bairrores, String bairroidres,String cepres,String cidaderes, String cidadeidres,String pontoreferenciares,String planoid,String planonome,String filialid,String filial, Double valorplano,Double valoradicionais, Double valortotal){

        this.id=id;
        this.ClienteId=clienteid;
        this.MatriculaId=matriculaid;
        this.Situacao=situacao;
        this.VendedorId=vendedorid;
        this.Cliente=cliente;
        this.CPF=cpf;
        this.Identidade=identidade;
        this.DataNascimento=datanascimento;
        this.Email=email;
        this.Celular=celular;
        this.Telefone=telefone;
        this.CasaPropria=casapropria;
        this.EnderecoRes=enderecores;
        this.NumeroRes=  numeroress;
        this.QuadraRes=quadrares;
        this.LoteRes=lotres;
        this.BairroRes=bairrores;
        this.BairroIdRes= bairroidres;
        this.CepRes=cepres;
        this.CidadeRes=cidaderes;
        this.CidadeIdRes= cidadeidres;
        this.PontoReferenciaRes= pontoreferenciares;
        this.PlanoId=planoid;
        this.PlanoNome= planonome;
        this.FilialId=filialid;
        this.Filial= filial;
        this.ValorPlano =  valorplano;
        this.ValorAdicionais= valoradicionais;
        this.ValorTotal= valortotal;
        this.DiaRecebimento=diarecebimento;
        this.Dependentes = this.Dependentes;


    }

    /**
     * Leaves every String and Double null, and id and DiaRecebimento at 0.
     */
    public PonteNegociacoesAssociados() {
    }

    public int getId() {return id;}
    public void setId(int id) {this.id = id;}

    public int getDiaRecebimento() {return DiaRecebimento;}

    public void setDiaRecebimento(int diaRecebimento) {DiaRecebimento = diaRecebimento;}

    public String getClienteId() {return ClienteId;}
    public void setClienteId(String clienteId) {ClienteId = clienteId;}

    public String getMatriculaId() {return  MatriculaId;}

    public void setMatriculaId(String matriculaId) {MatriculaId = matriculaId;}

    public String getVendedorId() {return VendedorId;    }

    public void setVendedorId(String vendedorId) {VendedorId = vendedorId;}

    public String getSituacao() {      return Situacao;}

    public void setSituacao(String situacao) { Situacao = situacao; }

    public String getCliente() { return Cliente;}

    public void setCliente(String cliente) {Cliente = cliente;}

    public String getCPF() { return CPF;}

    public void setCPF(String CPF) {this.CPF = CPF;}

    public String getIdentidade() { return Identidade;}

    public void setIdentidade(String identidade) {Identidade = identidade;}

    public String getDataNascimento() { return DataNascimento;}

    public void setDataNascimento(String dataNascimento) {DataNascimento = dataNascimento;}

    public String getEmail() { return Email;}

    public void setEmail(String email) {Email = email;}

    public String getCelular() { return Celular;}

    public void setCelular(String celular) {Celular = celular;}

    public String getTelefone() { return Telefone;}

    public void setTelefone(String telefone) {Telefone = telefone;}

    public String getCasaPropria() { return CasaPropria;}

    public void setCasaPropria(String casaPropria) { CasaPropria = casaPropria; }

    public String getEnderecoRes() {return EnderecoRes;}

    public void setEnderecoRes(String enderecoRes) {EnderecoRes = enderecoRes;}

    public String getNumeroRes() { return NumeroRes;}

    public void setNumeroRes(String numeroRes) {NumeroRes = numeroRes;}

    public String getQuadraRes() {return QuadraRes;}

    public void setQuadraRes(String quadraRes) {QuadraRes = quadraRes;}

    public String getLoteRes() {return LoteRes;}

    public void setLoteRes(String loteRes) {LoteRes = loteRes;}

    public String getBairroRes() {return BairroRes;}

    public void setBairroRes(String bairroRes) {BairroRes = bairroRes;}

    public String getBairroIdRes() {return BairroIdRes;}

    public void setBairroIdRes(String bairroIdRes) {BairroIdRes = bairroIdRes;}

    public String getCepRes() {return CepRes;}

    public void setCepRes(String cepRes) {CepRes = cepRes;}

    public String getCidadeRes() {return CidadeRes;}

    public void setCidadeRes(String cidadeRes) {CidadeRes = cidadeRes;}

    public String getCidadeIdRes() {return CidadeIdRes;}

    public void setCidadeIdRes(String cidadeIdRes) { CidadeIdRes = cidadeIdRes; }

    public String getPontoReferenciaRes() {return PontoReferenciaRes;}

    public void setPontoReferenciaRes(String pontoReferenciaRes) {PontoReferenciaRes = pontoReferenciaRes;}

    public String getPlanoId() {return PlanoId;}

    public void setPlanoId(String planoid) {PlanoId = planoid;}

    public String getPlanoNome() {return PlanoNome;}

    public void setPlanoNome(String planoNome) { PlanoNome = planoNome; }

    public String getFilialId() { return FilialId;}

    public void setFilialId(String filialId) { FilialId = filialId;}

    public String getFilial() { return Filial;}

    public void setFilial(String filial) { Filial = filial; }

    public String getDependentes() { return Dependentes; }

    public void setDependentes(String dependentes) {Dependentes = dependentes;}

    public Double getValorPlano() {return ValorPlano;}
    public void setValorPlano(Double valorPlano) { ValorPlano = valorPlano;}

    public Double getValorAdicionais() { return  ValorAdicionais;    }
    public void setValorAdicionais(Double valorAdicionais) {ValorAdicionais = valorAdicionais;  }

    public Double getValorTotal() {return  ValorTotal;  }
    public void setValorTotal(Double valorTotal) {ValorTotal = valorTotal;}
}
