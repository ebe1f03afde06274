import processing.core.PApplet;

public class Constell3D extends PApplet
{
  String nomconstellation;
  String[] LoadData;
  float[] x = new float[10];
  float[] y = new float[10];
  float[] z = new float[10];
  float[] r = new float[10];
  float[] xt = new float[10];
  float[] yt = new float[10];
  float[] zt = new float[10];
  float rotationa, rotationb, val,  distance, x1,y1,z1,x2,y2,z2;
  int sensZ, nbetoiles, nbtraits, trace, baton;
  float cosb1, cosb2;
  String[] lu0 = new String[100];   // va contenir les mots lus dans le fichier
  String[] lu1 = new String[100];   // va contenir les mots lus dans le fichier
  String[] lu2 = new String[100];   // va contenir les mots lus dans le fichier
  String[] lu3 = new String[100];   // va contenir les mots lus dans le fichier
  String[] lu4 = new String[100];   // va contenir les mots lus dans le fichier
  String[] lu5 = new String[100];   // va contenir les mots lus dans le fichier
  String[] lu6 = new String[100];   // va contenir les mots lus dans le fichier
  String[] lu7 = new String[100];   // va contenir les mots lus dans le fichier
  String[] lu8 = new String[100];   // va contenir les mots lus dans le fichier
  String[] lu9 = new String[100];   // va contenir les mots lus dans le fichier
  String[] lu = new String[10];   // va contenir les mots lus dans le fichier
  int numligne,numcar,numlu;
  String car,ligne,motlu;
  
  public void settings()
  {
    size(600,600,P3D);
  }

  public void setup()
  {
    nomconstellation = "UMA"; // nom de base des fichiers .pierre à lire
    trace = -1;   // Pas de trace à priori 
    baton = -1;   // Pas de bâton à priori

    rotationa = 0;
    rotationb = 0;
    sensZ = -1;
    cosb1 = 1;
    val = 0.10f;
    distance = 100;
    background(0,0,50);
    camera(-100,0,0,0,0,0,0,0,sensZ);
    perspective(1.5f, 1.0f, 10, 1000); // grand angle
    stroke(200,200,200);
    
    Lisfichier(nomconstellation+".pierre");
    // nbetoiles is one more than the star count and the drawing loop stops at nbetoiles-1, so
    // numligne stars are drawn; x, y, z and r hold at most 10.
    nbetoiles=numligne+1;
    for(int i=0;i<numligne;i++){
      x[i]= PApplet.parseFloat(lu0[i]);
      y[i]= PApplet.parseFloat(lu1[i]);
      z[i]= PApplet.parseFloat(lu2[i]);
      r[i]= PApplet.parseFloat(lu3[i]);
    }
    // This second read overwrites lu0 to lu3, so the star values must be copied out before it.
    Lisfichier(nomconstellation+"trace.pierre");
    nbtraits=numligne+1;
    for(int i=0;i<numligne;i++){
      xt[i]= PApplet.parseFloat(lu0[i]);
      yt[i]= PApplet.parseFloat(lu1[i]);
      zt[i]= PApplet.parseFloat(lu2[i]);
    }
  }
  
  public void draw() {
    background(0,0,50);
    constellation();   // création de la constellation
    camera((distance*cos(rotationa)*cos(rotationb)),(distance*sin(rotationa)*cos(rotationb)),(distance*sin(rotationb)),0,0,0,0,0,sensZ);
    // position de la caméra sur une sphère de rayon distance (angles rotationa et rotationb réglés au clavier) ; regard vers le centre ; sensZ donne le haut
  }


  public void keyPressed(){
    if(keyCode == LEFT){
      rotationa -= val;
    }
    if(keyCode == RIGHT){
      rotationa += val;
    }
    if(keyCode == UP){
      rotationb += val;
      cosb2 = cosb1;
      cosb1 = cos(rotationb);
      // A sign change of cos(rotationb) means the camera passed over a pole, and flipping the up
      // vector keeps the view from turning upside down. With val 0.10, going from 1.5 to 1.6
      // crosses pi/2: cos goes from 0.071 to -0.029, the product is negative, and sensZ flips.
      if(cosb1*cosb2 < 0)sensZ *= -1;
    }
    if(keyCode == DOWN){
      rotationb -= val;
      cosb2 = cosb1;
      cosb1 = cos(rotationb);
      if(cosb1*cosb2 < 0)sensZ *= -1;
    }
    if(key == '0'){  // touche 0
      rotationa = 0;
      rotationb = 0;
      sensZ = -1;
      // cosb1 must match rotationb = 0 so the next sign test compares against the right value.
      cosb1= 1;
    }
    if(key == 't'){  // touche t
      // trace and baton toggle between -1 (off) and 1 (on).
      trace *= -1;
    }
    if(key == 'b'){  // touche b
      baton *= -1;
    }
  }

  public void constellation(){             // création de la constellation
    
    noFill();  // sans remplissage
    stroke(200,200,200);  // couleur blanche
    box(90);  // boîte cubique autour des axes de coté 90
    // Each translate is undone by its opposite rather than by pushMatrix/popMatrix, so every later
    // drawing starts again from the origin.
    translate(0,0,-45); // translate de (0,0,-45) => Projection sur la face z=-45
    fill(100,100f); // couleur grise 'semi-transparente'
    box(90,90,0);   // boîte de même taille, d'épaisseur nulle en z
    translate(0,0,45); // retour à la normale 
    
    for(int i=0;i<nbetoiles-1;i++){   // Loop à travers les étoiles de la constellation
      translate(x[i],y[i],z[i]);   // position de l'étoile i
      stroke(200,200,200);
      sphere(r[i]); 
      translate(-x[i],-y[i],-z[i]);  // retour à la position initiale
      if(baton==1){
        stroke(255,255,100); // jaune vif
        // Drops a vertical line from the star to the gray face at z=-45.
        line(x[i],y[i],z[i],x[i],y[i],-45); // batonnets projetés sur le z=-45
      }
    }
    if(trace==1){  // tracé de la constellation selon le fichier -trace
      // Points are joined in file order as one polyline: n points give n-1 segments. The first
      // pass only stores its point, since there is no previous one.
      for(int i=0;i<nbtraits-1;i++){  // Loop à travers les traits de la constellation
        x1 = xt[i] ;  // première extrémité
        y1 = yt[i] ;
        z1 = zt[i] ;
        if(i>0){   
          stroke(200,150,100);
          line(x1,y1,z1,x2,y2,z2);
        }
        // x2, y2 and z2 keep the previous point for the next segment.
        x2 = x1;  // deuxième extrémité
        y2 = y1 ;  
        z2 = z1 ;
      }
    }
  }

  public void umaex(){  // exemple de constellation aux positions codées en dur
    noFill();
    box(50);
    translate(0,0,-25);
    fill(100,100f);
    box(50,50,0);
    translate(0,0,25);  
    
    translate(21.8f, 16.6f, -2.2f);
    sphere(2);  // rayon de l'étoile
    translate(-21.8f, -16.6f, 2.2f);

    translate(-27.8f, 22.6f, 7.7f);
    sphere(2);
    translate(27.8f, -22.6f, -7.7f);

    translate(16.8f, 7.8f, -8.7f);
    sphere(2);
    translate(-16.8f, -7.8f, 8.7f);

    translate(18.3f, -4.8f, -5.6f);
    sphere(2);
    translate(-18.3f, 4.8f, 5.6f);

    translate(22.9f, -10.4f, -5.8f);
    sphere(2);
    translate(-22.9f, 10.4f, 5.8f);

    translate(3.6f, -21.6f, -15.3f);
    sphere(2);
    translate(-3.6f, 21.6f, 15.3f);

    translate(18.2f, 3.4f, -4.1f);
    sphere(2);
    translate(-18.2f, -3.4f, 4.1f);

  }

  public void Lisfichier(String file){  // LoadData sera chargé par le fichier file (nomconstellation.pierre)
    LoadData = loadStrings(file);
    numligne=0; // numéro de la ligne
    numcar=0;   // numéro du caractère dans la ligne
    numlu=0;    // numéro du mot lu dans la ligne
    car=" ";    // caractère pris dans la ligne : numcar
    ligne=" ";  // ligne : LoadData[i] où i est le numéro de la ligne
    // Reading stops at the first line that is exactly "Fin" (the appended space makes it "Fin ").
    // The file must contain that line, with at most 100 lines counting it, since lu0 to lu9 hold
    // 100 entries each.
    while(ligne.equals("Fin ") == false){   // si la ligne est "Fin" alors on sort de la boucle
      lu[0]="";lu[1]="";lu[2]="";lu[3]="";lu[4]="";lu[5]="";lu[6]="";lu[7]="";lu[8]="";lu[9]=""; // initialisation mots lus
      ligne = LoadData[numligne]+' ';  // charge la ligne suivante dans ligne (ajoute un espace pour s'assurer qu'il y en a un en fin de ligne)
      numcar=0;  // numéro du caractère dans la ligne
      numlu=0;   // numéro du mot lu dans la ligne
      motlu="";  // initialisé à "" pour chaque ligne
      while(numcar<ligne.length()){  // boucle sur les caractères de la ligne
        // Every space ends a word, so two spaces in a row store an empty word. Fields must be
        // separated by a single space, and a line may hold at most 10 words.
        car = ligne.substring(numcar,numcar+1);  // extrait un caractère...
        if(car.equals(" ") == false){    // si c'est pas un espace...
          motlu=motlu+car;  // ...construit le mot caractère par caractère
        }else{              // si le caractère est un espace...
          lu[numlu]=motlu;  // ...stocke le mot construit dans le tableau lu
          numlu=numlu+1;    // ...incrémente de 1 le numéro de mot dans la ligne lue
          motlu="";         // ...et ré-initialisation à vide la construction du mot
        }
        numcar=numcar+1;  // passe au caractère suivant dans la ligne
      }        // fin de traitement de la ligne entre les espaces
      
      lu0[numligne]=lu[0];  //affectation des mots dans leur variable respective
      lu1[numligne]=lu[1];
      lu2[numligne]=lu[2];
      lu3[numligne]=lu[3];
      lu4[numligne]=lu[4];
      lu5[numligne]=lu[5];
      lu6[numligne]=lu[6];
      lu7[numligne]=lu[7];
      lu8[numligne]=lu[8];
      lu9[numligne]=lu[9];
      numligne=numligne+1;   // incrémente le numéro de ligne pour lire la ligne suivante au début de boucle
     }   // fin lecture du fichier
     
  // After this, numligne is the number of data lines; a file holding only "Fin" gives 0.
  numligne=numligne-1; // car la ligne "Fin" a aussi été comptée
  println("Affichage pour vérification lecture du tableau");
  println("nombre total de lignes : "+str(numligne));
  for(int i=0;i<numligne;i++){ // boucle sur le nombre de ligne qu'on a lu pour vérifier qu'on a bien lu !
    println("ligne "+str(i));
    print("Mots n° 0 : "+lu0[i]+" ; 1 : "+lu1[i]+" ; 2 : "+lu2[i]+" ; 3 : "+lu3[i]+" ; 4 : "+lu4[i]+" ; 5 : "+lu5[i]+" ; 6 : "+lu6[i]+" ; 7 : "+lu7[i]+" ; 8 : "+lu8[i]+" ; 9 : "+lu9[i]);
    println();
  }
  
  }

  public void xyz(){
    stroke(255,0,0);  // lignes rouges parallèles à l'axe x
    // Each loop draws six lines, at 0, 10, ..., 50.
    for(int i=0;i<=50;i=i+10){
      line(0,i,0,50,i,0);
    }
    for(int i=0;i<=50;i=i+10){
      line(0,0,i,50,0,i);
    }
    stroke(0,255,0);  // lignes vertes parallèles à l'axe y
    for(int i=0;i<=50;i=i+10){
      line(i,0,0,i,50,0);
    }
    for(int i=0;i<=50;i=i+10){
      line(0,0,i,0,50,i);
    }
    stroke(0,0,255);  // lignes bleues parallèles à l'axe z
    for(int i=0;i<=50;i=i+10){
      line(i,0,0,i,0,50);
    }
    for(int i=0;i<=50;i=i+10){
      line(0,i,0,0,i,50);
    }
  }

  public static void main(String[] args) {
    PApplet.main(new String[]{"Constell3D"});
  }
}
